/*
 * Reloads hot-word news, first fetching the non-deep-link set unless this is a refresh.
 */
package app.home

class HotWordCompletion(
    private val refresh: Boolean,
    private val viewModel: NewsViewModel
) {
    fun invokeSuspend() {
        if (!refresh) {
            viewModel.fetchNonDeepLinkHotWordNews()
        }
        viewModel.loadBackHotWordNews()
    }
}
