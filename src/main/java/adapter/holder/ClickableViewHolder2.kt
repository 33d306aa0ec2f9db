/*
 * Holds a click item binding as a RecyclerView row and a callback whose payload may be null; it
 * adds no behavior of its own.
 */
package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.databinding.ClickItemBinding

class ClickableViewHolder2(
    val binding: ClickItemBinding,
    val onClickLister: (View, Any?, ClickEvent) -> Unit
) :
    RecyclerView.ViewHolder(binding.root)
