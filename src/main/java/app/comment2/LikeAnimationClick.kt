/*
 * Handles a click on a comment's like action. When the comment is not yet liked, it plays a Lottie
 * animation above the like button. The animation is created on first use and attached to the
 * CommentView's parent ConstraintLayout. The button stays disabled until LikeAnimationEndListener
 * re-enables it. updateLike and refreshCounts then run on every click, animated or not.
 */
package app.comment2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import app.util3.dpToPx
import com.telrenia.android.localnews.kr.R

class LikeAnimationClick(private val commentView: CommentView) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!commentView.isLiked()) {
            try {
                // The end listener is attached only at creation, so reusing the view never stacks
                // listeners.
                if (commentView.likeAnimation == null) {
                    commentView.likeAnimation =
                        LottieAnimationView(commentView.context).apply {
                            layoutParams = ConstraintLayout.LayoutParams(
                                commentView.LOTTIE_WIDTH,
                                commentView.LOTTIE_WIDTH
                            )
                            setAnimation(R.raw.json_dianzan)
                            repeatCount = 0
                        }
                    commentView.likeAnimation?.addAnimatorListener(
                        LikeAnimationEndListener(commentView)
                    )
                }
                commentView.likeAnimation?.let { likeAnimation ->
                    commentView.binding?.let { binding ->
                        try {
                            // The animation is added to the grandparent ConstraintLayout and
                            // constrained to this CommentView's left and bottom edges.
                            val parent = binding.root.parent
                            // The constructor added binding.root to the CommentView, so this
                            // parent is the CommentView itself.
                            if (parent is CommentView) {
                                val grandParent = parent.parent
                                if (grandParent is ConstraintLayout) {
                                    // Layout params are set only on first attach. Later likes just
                                    // undo the GONE set by LikeAnimationEndListener.
                                    if (grandParent.indexOfChild(likeAnimation) == -1) {
                                        commentView.likeAnimation?.let { animationView ->
                                            val layoutParams =
                                                animationView.layoutParams as ConstraintLayout.LayoutParams
                                            // As an example, a like action spanning 100 to 160 px
                                            // gives a center of 130; with LOTTIE_WIDTH 198, the
                                            // left margin is 31.
                                            val center: Float =
                                                (binding.actionLike.left + binding.actionLike.right) / 2f
                                            val left: Float =
                                                center - commentView.LOTTIE_WIDTH / 2f
                                            layoutParams.leftToLeft = parent.id
                                            layoutParams.bottomToBottom = parent.id
                                            layoutParams.leftMargin = left.toInt()
                                            // The animation's bottom edge sits the like action's
                                            // height plus 10dp above the CommentView's bottom.
                                            layoutParams.bottomMargin =
                                                binding.actionLike.height + dpToPx(10).toInt()
                                            grandParent.addView(animationView)
                                        }
                                    } else {
                                        commentView.likeAnimation?.visibility = View.VISIBLE
                                    }
                                }
                            }
                            // This runs even when the grandparent is not a ConstraintLayout and
                            // the view stays unattached. The button is still disabled until the
                            // end callback.
                            commentView.likeAnimation?.playAnimation()
                            binding.actionLike.isEnabled = false
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Both catches only print, so these run even after an animation error.
        commentView.updateLike()
        commentView.refreshCounts()
    }
}
