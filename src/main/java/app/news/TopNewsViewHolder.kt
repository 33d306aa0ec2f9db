/*
 * Holds an ItemHottestNewsBinding row for a top news item. bindNews writes the publish time and
 * picks the title color from the read flag. showTextOnlyTop switches the row from its image views
 * to the text-only view. The two calls touch separate views, so either order gives the same
 * result.
 */
package app.news

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.kr.databinding.ItemHottestNewsBinding
import com.telrenia.android.localnews.GlideApp

class TopNewsViewHolder(val context: Context,
                        val binding: ItemHottestNewsBinding,
                        val onClickLister: (View, Any, ClickEvent) -> Unit,
                        val onFailLoadImage: (View, Any, ClickEvent) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TYPE_TOP = 0
    }

    val imageLoader = GlideApp.with(NewsApplication.INSTANCE)

    fun bindNews(new: News) {
        binding.publishTime.text = new.getPublish(context)
        // A value of 1 counts as read and gets color t3; 0 or any other value gets t1.
        if (new.isRead == 1) {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, R.color.t3))
        } else {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, R.color.t1))
        }
    }

    /**
     * Shows the text-only layout in place of the image layouts.
     */
    fun showTextOnlyTop() {
        binding.newsImageView.visibility = View.GONE
        binding.imageTop1.visibility = View.GONE
        binding.withoutImageTop1.visibility = View.VISIBLE
    }
}
