package web

/** Told when a web view starts and stops scrolling. */
interface WebScrollListener {
    fun onScrollStart()
    fun onScrollEnd()
}
