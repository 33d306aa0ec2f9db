/*
 * Ends a move animation for one holder. On end it detaches itself, reports the holder finished,
 * removes it from pendingMoves and asks the handler whether all animations are done.
 */
package widget.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.ui.settings.CitySelectedHandler

internal class MoveAnimatorListener(
    private val animator: CitySelectedHandler,
    private val holder: RecyclerView.ViewHolder,
    private val deltaX: Int,
    private val view: View,
    private val deltaY: Int,
    private val viewAnimator: ViewPropertyAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animator: Animator) {
        // no-op
    }

    override fun onAnimationEnd(animator: Animator) {
        viewAnimator.setListener(null)
        this.animator.dispatchAnimationFinished(holder)
        this.animator.pendingMoves.remove(holder)
        this.animator.dispatchFinishedWhenDone()
    }

    /**
     * On cancel only the axes that moved are reset, so a deltaX of 0 with a deltaY of 40 clears
     * translationY but leaves translationX alone.
     */
    override fun onAnimationCancel(animator: Animator) {
        if (deltaX != 0) {
            view.translationX = 0f
        }
        if (deltaY != 0) {
            view.translationY = 0f
        }
    }
}
