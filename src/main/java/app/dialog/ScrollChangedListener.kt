package app.dialog

import android.view.ViewTreeObserver
import com.telrenia.android.localnews.kr.databinding.RateDialogBinding

/**
 * Scroll listener of the rating form. The caller shows no work for it: scrolling to the bottom
 * when the keyboard opens is done by ScoreDialog itself, so a scroll leaves the form as it is.
 */
class ScrollChangedListener(
    private val binding: RateDialogBinding
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() = Unit
}
