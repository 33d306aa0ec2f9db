package web

/** Told the load progress (0..100) of a web page. */
interface WebProgressCallback {
    fun onProgressChanged(progress: Int)
    fun isReady()
}
