package app.feed

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ItemNewsBinding
import com.telrenia.android.localnews.GlideApp
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.NewsApplication

class NewsViewHolder(
    val context: Context,
    val binding: ItemNewsBinding,
    val onClickLister: (View, Any, ClickEvent) -> Unit,
    val onFailLoadImage: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.getRoot()) {

    /**
     * Calls GlideApp with the application instance once per holder. The result is not kept.
     */
    init {
        GlideApp.with(NewsApplication.INSTANCE)
    }
}
