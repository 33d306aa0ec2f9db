/*
 * Holder for a more-hint row, exposing its binding and the callback that MoreHintClickHandler
 * invokes with CLICK_COMMENT_MORE_HINT.
 */
package comment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.databinding.ItemCommentMoreHintBinding

class MoreHintViewHolder(
    val binding: ItemCommentMoreHintBinding,
    val onClickLister: (v: View, t: Any?, e: ClickEvent) -> Unit
) : RecyclerView.ViewHolder(
    binding.root
)
