package app.newsdetail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator

/**
 * Restarting on every end that follows no cancel makes the animator loop. Android also calls onAnimationEnd after a
 * cancel.
 */
class AnimatorEndRestarter(private val animator: ObjectAnimator) : AnimatorListenerAdapter() {
    private var canceled = false

    override fun onAnimationStart(animation: Animator) {
        canceled = false
    }

    override fun onAnimationCancel(animation: Animator) {
        canceled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!canceled) animator.start()
    }
}
