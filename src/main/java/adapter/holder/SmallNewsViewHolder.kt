/*
 * Binds a compact news row: like and comment counts, a video or audio type icon, a title coloured
 * by read state, and a click that reports CLICK_NEW with the news. clearImages stops Glide loads
 * on the two thumbnail views.
 */
package adapter.holder

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import app.util.FormatUtils
import com.telrenia.android.localnews.GlideApp
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.kr.databinding.ItemNewsSmallBinding

class SmallNewsViewHolder(
    val context: Context,
    @JvmField val binding: ItemNewsSmallBinding,
    val onClickLister: (View, Any, ClickEvent) -> Unit,
    val onFailLoadImage: (View, Any, ClickEvent) -> Unit,
) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(news: News) {
        // 点赞
        if (news.likeCount == 0 && news.commentCount == 0) {
            // With no likes and no comments, all four count views are GONE and the row collapses
            // that area.
            binding.tvSmallLike.visibility = View.GONE
            binding.ivSmallLike.visibility = View.GONE
            binding.tvSmallComment.visibility = View.GONE
            binding.ivSmallComment.visibility = View.GONE
        } else {
            // Once either count is non-zero, both icons show, and a zero count's text becomes
            // INVISIBLE so it keeps its space. For example, likeCount 5 and commentCount 0 shows
            // both icons, the formatted like count and a blank comment slot.
            binding.ivSmallLike.visibility = View.VISIBLE
            binding.ivSmallComment.visibility = View.VISIBLE
            // 点赞数
            if (news.likeCount != 0) {
                binding.tvSmallLike.visibility = View.VISIBLE
                binding.tvSmallLike.text = FormatUtils.formatCount(news.likeCount)
            } else {
                binding.tvSmallLike.visibility = View.INVISIBLE
            }
            // 评论数
            if (news.commentCount != 0) {
                binding.tvSmallComment.visibility = View.VISIBLE
                binding.tvSmallComment.text = FormatUtils.formatCount(news.commentCount)
            } else {
                binding.tvSmallComment.visibility = View.INVISIBLE
            }
        }

        // Video takes precedence when an item is flagged as both video and voice.
        if (news.isVideoNews) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(R.drawable.icon_video)
        } else if (news.isVoiceNews) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(R.drawable.ic_audio_frequency_list)
        } else {
            binding.ivType.visibility = View.GONE
        }

        // 新闻题目已读未读
        binding.newsTitleSmall.apply {
            text = news.showTitle
            // Only isRead == 1 uses t3; any other value uses t1.
            if (news.isRead == 1) {
                binding.newsTitleSmall.setTextColor(
                    ContextCompat.getColor(
                        this@SmallNewsViewHolder.context,
                        R.color.t3
                    )
                )
            } else {
                binding.newsTitleSmall.setTextColor(
                    ContextCompat.getColor(
                        this@SmallNewsViewHolder.context,
                        R.color.t1
                    )
                )
            }
        }
        // The lambda captures this news, so each rebind replaces the listener with one for the
        // current item.
        binding.root.setOnClickListener { onClickLister(it, news, ClickEvent.CLICK_NEW) }
    }

    /**
     * Stops the Glide loads of a recycled row, like NewsItemViewHolder.clearImages. Exceptions
     * are printed and swallowed so a recycle never fails.
     */
    fun clearImages() {
        try {
            GlideApp.with(context.applicationContext).clear(binding.newsImageSmall)
            GlideApp.with(context.applicationContext).clear(binding.newsImageSmallTop)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
