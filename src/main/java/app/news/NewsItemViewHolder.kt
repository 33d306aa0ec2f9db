/*
 * Fills one ranked-list row from a News item. bindRankedNews picks a hot badge from the rank index
 * and writes the title, media name and publish time. It then hands title coloring to
 * bindReadState, loads the cover through bindCoverImage with onFailLoadImage, and attaches click
 * listeners that receive this holder. bindReadState can also run on its own to refresh the time
 * and read color.
 */
package app.news

import adapter.holder.CouponOrSourceClickListener
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import app.util3.bindNewsImage as bindCoverImage
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.kr.databinding.ItemNewsBinding
import com.telrenia.android.localnews.GlideApp

class NewsItemViewHolder(val context: Context,
                         val binding: ItemNewsBinding,
                         val onClickLister: (View, Any, ClickEvent) -> Unit,
                         val onFailLoadImage: (View, Any, ClickEvent) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TYPE_RANKED = 0
    }

    /**
     * Glide request manager tied to the application object rather than to context, created once
     * for each holder.
     */
    val imageLoader = GlideApp.with(NewsApplication.INSTANCE)


    fun bindRankedNews(new: News, i: Int) {
        // Only ranks 0, 1 and 2 show a badge. For example, i = 5 falls to else and hides it, which
        // also clears a badge left on a recycled row.
        when (i) {
            0 -> {
                binding.topNum.visibility = View.VISIBLE
                binding.topNum.setImageResource(R.drawable.icon_hot1)
            }
            1 -> {
                binding.topNum.visibility = View.VISIBLE
                binding.topNum.setImageResource(R.drawable.icon_hot2)
            }
            2 -> {
                binding.topNum.visibility = View.VISIBLE
                binding.topNum.setImageResource(R.drawable.icon_hot3)
            }
            else -> {
                binding.topNum.visibility = View.GONE
            }
        }
        binding.newsTitle.text = new.title
        binding.mediaName.text = new.mediaName
        binding.publishTime.text = new.getPublish(context)
        bindReadState(new)
        binding.sourceIcon.setData(new, null, null)
        bindCoverImage(new, binding, onFailLoadImage)
        binding.root.setOnClickListener(
            NewsReadListener(
                new, this))
        binding.sourceIcon.setOnClickListener(CouponOrSourceClickListener(this, new, 1))
    }

    fun bindReadState(new: News) {
        binding.publishTime.text = new.getPublish(context)
        // Both branches set a color so a recycled row drops the previous item's color; only isRead
        // equal to 1 dims the title.
        if (new.isRead == 1) {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, R.color.t3))
        } else {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, R.color.t1))
        }
    }
}
