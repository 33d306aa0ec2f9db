/*
 * Finishes an add animation for one view holder in CitySelectedHandler. On end it detaches itself,
 * resets translationY, reports the holder finished and drops it from pendingAdds. It then lets the
 * handler check whether all animations are done.
 */
package widget.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.ui.settings.CitySelectedHandler

internal class AddAnimatorListener(
    private val animator: CitySelectedHandler,
    private val holder: RecyclerView.ViewHolder,
    private val view: View,
    private val viewAnimator: ViewPropertyAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animator: Animator) {
        // no-op
    }

    override fun onAnimationEnd(animator: Animator) {
        // Clearing the listener keeps a reused ViewPropertyAnimator from calling back here for
        // later animations.
        viewAnimator.setListener(null)
        view.translationY = 0f
        this.animator.dispatchAnimationFinished(holder)
        this.animator.pendingAdds.remove(holder)
        this.animator.dispatchFinishedWhenDone()
        this.animator.dispatchAddFinished(holder)
    }

    override fun onAnimationCancel(animator: Animator) {
        view.translationY = 0f
    }
}
