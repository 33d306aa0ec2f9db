/*
 * Draws the follow toggle on a tag item. The click listeners in this package use this holder's
 * clickListener and binding, flip their own follow state, and then call updateFollowState to
 * redraw the toggle.
 */
package adapter.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ItemOperableTagBinding
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.R

class FollowTagHolder constructor(
    val binding: ItemOperableTagBinding,
    val clickListener: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The icon tint is c5 in both states. Only the icon drawable and the card colour change: c5_6
     * when followed, c3 otherwise. Colours are resolved from the root view's context on every
     * call.
     */
    fun updateFollowState(isFollow: Boolean) {
        if (isFollow) {
            binding.iconFollow.setImageResource(R.drawable.icon_line_determine)
            binding.iconFollow.setColorFilter(ContextCompat.getColor(binding.root.context, R.color.c5))
            binding.cvFollow.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.c5_6))
        } else {
            binding.iconFollow.setImageResource(R.drawable.icon_line_add)
            binding.iconFollow.setColorFilter(ContextCompat.getColor(binding.root.context, R.color.c5))
            binding.cvFollow.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.c3))
        }
    }
}
