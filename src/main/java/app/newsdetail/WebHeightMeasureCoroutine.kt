/*
 * Measures the fragment's web view with unspecified size specs and stores the resulting height in
 * measureWebViewContentHeight. It does nothing when binding is null.
 */
package app.newsdetail

import kotlinx.coroutines.CoroutineScope

class WebHeightMeasureCoroutine(
    private val fragment: NewsContentWebFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val binding = fragment.binding
        if (binding != null) {
            binding.webView.let {
                it.measure(0, 0)
                val contentHeight = it.measuredHeight
                it.measureWebViewContentHeight = contentHeight
            }
        }
    }
}
