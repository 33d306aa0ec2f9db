/*
 * Holds an action item binding as a RecyclerView row together with a view, payload and event click
 * callback; it adds no behavior of its own.
 */
package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.databinding.ActionItemBinding

class ActionViewHolder6(val binding: ActionItemBinding,
                        val onClickListener: (View, Any, ClickEvent) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {
}
