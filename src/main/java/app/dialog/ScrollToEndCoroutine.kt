/*
 * Scrolls the rate dialog's scroll view to its bottom with fullScroll(View.FOCUS_DOWN), which may
 * also move focus to a view near the bottom.
 */
package app.dialog

import android.view.View
import com.telrenia.android.localnews.kr.databinding.RateDialogBinding

class ScrollToEndCoroutine(
    private val binding: RateDialogBinding
) {

    fun scroll() {
        binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }
}
