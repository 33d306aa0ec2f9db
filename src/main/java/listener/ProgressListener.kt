package listener

/**
 * Load progress of a NewsWebView page; isReady is called once the page has reported its title.
 */
interface ProgressListener {
    fun onProgress(progress: Int)

    fun isReady() {}
}
