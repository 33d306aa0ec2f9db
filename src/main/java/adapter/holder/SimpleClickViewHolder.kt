package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.databinding.ItemBottomCommonBinding

/**
 * The binding is not kept as a property; it only supplies the root view.
 */
class SimpleClickViewHolder(
    binding: ItemBottomCommonBinding,
    val onClickLister: (View, Any, ClickEvent) -> Unit
) :
    RecyclerView.ViewHolder(binding.root)
