/*
 * Row holder that pairs a ClickItemBinding with a callback receiving the view, an item and a
 * ClickEvent.
 */
package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.Function3
import com.telrenia.android.localnews.kr.databinding.ClickItemBinding
import app.ui.base.ClickEvent

class ActionViewHolder2(
    val binding: ClickItemBinding,
    val onClickLister: Function3<View, Any, ClickEvent, Unit>
) :
    RecyclerView.ViewHolder(binding.root) {
}
