/*
 * A view holder that keeps a ClickItemBinding and the click callback that listeners such as
 * UserContentClickListener invoke.
 */
package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ClickItemBinding
import app.ui.base.ClickEvent

class ContentHolder(
    val binding: ClickItemBinding,
    val clickListener: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root)
