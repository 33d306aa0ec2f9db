/*
 * Row holder for a top news item. It keeps the binding, a News-typed click callback exposed as a
 * Java field, and a separate callback for image-load failures.
 */
package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.Function3
import com.telrenia.android.localnews.kr.databinding.ItemForyouTopNewsBinding
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.model.News

class ActionViewHolder4(
    val binding: ItemForyouTopNewsBinding,
    @JvmField val onClickListener: Function3<View, News, ClickEvent, Unit>,
    val onFailLoadImage: Function3<View, Any, ClickEvent, Unit>
) :
    RecyclerView.ViewHolder(binding.root) {
}
