package app.notice2

/**
 * Scrolls the push list to the given row; with no binding nothing is scrolled.
 */
internal class ScrollToPositionRunnable(
    private val fragment: PushNewsFragment,
    private val index: Int
) : Runnable {
    override fun run() {
        fragment.binding?.list?.scrollToPosition(index)
    }
}
