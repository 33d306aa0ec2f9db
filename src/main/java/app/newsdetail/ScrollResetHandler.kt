/*
 * When the posted value is true, locks web view scrolling, moves the web view to its scrollOffset,
 * and scrolls the outer scroll view to the top; false does nothing.
 */
package app.newsdetail

import com.telrenia.android.localnews.kr.databinding.FragmentNewsWebContentBinding

class ScrollResetHandler(private val binding: FragmentNewsWebContentBinding) : (Any?) -> Unit {
    override fun invoke(reset: Any?) {
        reset as Boolean
        if (reset) {
            binding.webView.apply {
                isScrollLocked = true
                scrollTo(0, scrollOffset)
            }
            binding.scrollView.scrollTo(0, 0)
        }
    }
}
