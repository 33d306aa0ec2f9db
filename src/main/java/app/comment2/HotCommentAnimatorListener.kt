/*
 * When the animation ends, re-enables llLike in view's binding and hides lottieView, each skipped
 * if null; start, cancel and repeat callbacks do nothing.
 */
package app.comment2

import android.animation.Animator
import androidx.core.view.isGone
import com.telrenia.android.localnews.widget.NewsHotCommentView

class HotCommentAnimatorListener(val view: NewsHotCommentView): Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        view.binding?.llLike?.isEnabled = true
        view.lottieView?.isGone = true
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
