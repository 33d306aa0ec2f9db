package listener

/**
 * End of a NewsWebView page load: finished, or the page is one the app treats as unavailable.
 */
interface LoadListener {
    fun onLoadFinished()

    fun onPageUnavailable()
}
