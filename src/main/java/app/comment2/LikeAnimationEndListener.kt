/*
 * When the like animation ends, re-enables the like action disabled by LikeAnimationClick and
 * hides the animation with GONE until the next like.
 */
package app.comment2

import android.animation.Animator
import android.view.View

class LikeAnimationEndListener(private val commentView: CommentView) : Animator.AnimatorListener {
    override fun onAnimationCancel(p0: Animator) {}
    override fun onAnimationRepeat(p0: Animator) {}
    override fun onAnimationEnd(p0: Animator) {
        commentView.binding?.let { binding ->
            binding.actionLike.isEnabled = true
            commentView.likeAnimation?.visibility = View.GONE
        }
    }

    override fun onAnimationStart(p0: Animator) {}
}
