package app.newsdetail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator

/**
 * Restarting on every end makes the animator loop. Android also calls onAnimationEnd after a
 * cancel.
 */
class AnimatorEndRestarter(private val animator: ObjectAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animator.start()
    }
}
