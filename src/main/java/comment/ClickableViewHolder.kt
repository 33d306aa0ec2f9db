/*
 * Row holder for a plain hint line; bind casts the item root to TextView, so the inflated layout's
 * root must be one.
 */
package comment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.databinding.ItemCommentNoMoreHintBinding

class ClickableViewHolder(
    binding: ItemCommentNoMoreHintBinding,
    val onClickLister: (v: View, t: Any?, e: ClickEvent) -> Unit
) : RecyclerView.ViewHolder(
    binding.root
) {
    fun bind(hint: String) {
        (itemView as android.widget.TextView).text = hint
    }
}
