/*
 * Posts a scroll to the given index onto the fragment's root view, printing and swallowing any
 * failure.
 */
package app.notice2

private class ScrollToNewsIdAction(
    private val fragment: PushNewsFragment,
    private val index : Int
) {
    fun execute(): Any? {
        return runCatching {
            fragment.binding?.root?.post(ScrollToPositionRunnable(fragment, index))
        }.getOrElse { it.printStackTrace() }
    }
}
