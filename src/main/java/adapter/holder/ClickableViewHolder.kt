/*
 * Wraps the bottom-more binding together with a click callback taking the view, a payload and a
 * ClickEvent.
 */
package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.databinding.BottomMoreBinding

class ClickableViewHolder(
    val binding: BottomMoreBinding,
    val onClickLister: (View, Any, ClickEvent) -> Unit
) :
    RecyclerView.ViewHolder(binding.root)
