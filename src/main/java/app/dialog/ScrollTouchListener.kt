package app.dialog

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.telrenia.android.localnews.kr.databinding.RateDialogBinding

/**
 * A touch on the rating form's scroll view hides the keyboard; the touch is not consumed, so the
 * view still scrolls.
 */
class ScrollTouchListener(
    private val dialog: ScoreDialog,
    private val binding: RateDialogBinding
) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        dialog.hideKeyboard(binding)
        return false
    }
}
