/*
 * Retry callback that reloads the feed by calling the fragment's refreshNews with 0.
 */
package app.feed2

class RetryLoadAction(val fragment: LocalNewsFragment) : () -> Unit {
    override fun invoke() {
        fragment.refreshNews(0)
    }
}
