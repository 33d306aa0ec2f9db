package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.Function3 as ClickCallback
import com.telrenia.android.localnews.kr.databinding.ItemForyouTopNewsBinding as ItemActionBinding
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.model.News

/**
 * The click callback is typed to News. onFailLoadImage is a separate hook, kept apart from clicks.
 */
class ActionViewHolder4(
    val binding: ItemActionBinding,
    @JvmField val onClickListener: ClickCallback<View, News, ClickEvent, Unit>,
    val onFailLoadImage: ClickCallback<View, Any, ClickEvent, Unit>
) :
    RecyclerView.ViewHolder(binding.root) {
}
