/*
 * Listener that, when an item animation ends, resets the holder's item view background to the
 * ripple_c1 drawable; the other three callbacks do nothing.
 */
package app.util3

import android.animation.Animator
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.R

class ItemAnimatorEndListener(private val holder: RecyclerView.ViewHolder?) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        holder?.let { holder ->
            val context = holder.itemView.context
            // Skipped for a null holder, a finishing activity, or any context that is not a
            // FragmentActivity.
            if (context is FragmentActivity && !context.isFinishing) {
                holder.itemView.setBackgroundResource(R.drawable.ripple_c1)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}

}
