/*
 * Holder that keeps a top-layout binding and the click callback that comment click handlers invoke
 * through it.
 */
package comment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.databinding.LayoutTopBinding

class CommentItemViewHolder(val binding: LayoutTopBinding, val onClickLister: (v: View, t: Any?, e: ClickEvent) -> Unit) : RecyclerView.ViewHolder(
    binding.root
)
