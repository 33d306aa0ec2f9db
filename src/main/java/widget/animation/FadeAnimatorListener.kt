/*
 * Ends a fade-in for one holder. It detaches itself, restores full alpha, reports the holder
 * finished, removes it from pendingAdds and asks the handler whether all animations are done.
 * Unlike the add listener, it sends no add-finished event and does nothing on cancel.
 */
package widget.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.ui.settings.CitySelectedHandler

internal class FadeAnimatorListener(
    private val animator: CitySelectedHandler,
    private val holder: RecyclerView.ViewHolder,
    private val viewAnimator: ViewPropertyAnimator,
    private val view: View
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animator: Animator) {
        // no-op
    }

    override fun onAnimationEnd(animator: Animator) {
        viewAnimator.setListener(null)
        view.alpha = 1f
        this.animator.dispatchAnimationFinished(holder)
        this.animator.pendingAdds.remove(holder)
        this.animator.dispatchFinishedWhenDone()
    }
}
