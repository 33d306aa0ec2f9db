/*
 * Dismisses the LikeShareView's popup window when an animation ends, and does nothing if no popup
 * is set. Exceptions from dismiss are printed and swallowed.
 */
package app.comment2

import android.animation.Animator
import com.telrenia.android.localnews.widget.LikeShareView

class PopupDismissListener(
    private val likeShareView: LikeShareView
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(p0: Animator) {}
    override fun onAnimationEnd(p0: Animator) {
        try {
            likeShareView.popupWindow?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAnimationCancel(p0: Animator) {}
    override fun onAnimationStart(p0: Animator) {}
}
