/*
 * Holder for a main comment row, exposing its binding and the callback that the comment click
 * handlers invoke.
 */
package comment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.databinding.ItemCommentMainBinding

class CommentViewHolder(
    val binding: ItemCommentMainBinding,
    val onClickLister: (v: View, t: Any?, e: ClickEvent) -> Unit
) : RecyclerView.ViewHolder(
    binding.root
)
