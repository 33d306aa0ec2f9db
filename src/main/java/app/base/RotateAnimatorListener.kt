/*
 * Animator update listener that copies the animated float into the activity's recovery icon as its
 * rotation and redraws it.
 */
package app.base

import android.animation.ValueAnimator
import com.telrenia.android.localnews.ui.MainActivity
import drawable.RecoveryDrawable as RecoveryIconDrawable

/**
 * Updates rotating icon animation.
 */
internal class RotateAnimatorListener(private val activity: MainActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val floatValue = valueAnimator.animatedValue as Float
        val drawable: RecoveryIconDrawable? = activity.recoveryIcon
        if (drawable != null) {
            // Values wrap at 360, so 450 becomes 90. A null icon skips the frame.
            drawable.rotationDegrees = floatValue % 360.0f
            drawable.invalidateSelf()
        }
    }
}
