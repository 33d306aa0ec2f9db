package app.dialog

import android.view.View
import databinding.RateDialogBinding

class ScrollToEndCoroutine(
    private val binding: RateDialogBinding
) {

    fun scroll() {
        // FOCUS_DOWN moves the scroll view all the way to its bottom edge.
        binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }
}
