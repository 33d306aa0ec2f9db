/*
 * Row holder for a news list item that shows the publish time and colours the title by read state.
 * NewsClickHandler calls bindNews again after setting isRead, which is how a tapped row turns to
 * the read colour. clearImages cancels Glide loads on the image and source-icon views and only
 * prints any exception.
 */
package app.news2

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ItemNewsBinding
import com.telrenia.android.localnews.GlideApp
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News

class NewsItemHolder(
    activity: FragmentActivity,
    binding: ItemNewsBinding,
    onClickListener: (View, Any, ClickEvent) -> Unit,
    onFailLoadImageListener: (View, Any, ClickEvent) -> Unit,

    ) :
    RecyclerView.ViewHolder(binding.root) {


    val binding = binding

    val activity = activity

    val onClickListener = onClickListener

    val onFailLoadImageListener = onFailLoadImageListener

    private var requestManager = GlideApp.with(NewsApplication.INSTANCE)

    fun clearImages() {
        try {
            GlideApp.with(NewsApplication.INSTANCE).clear(binding.newsImage)
            GlideApp.with(NewsApplication.INSTANCE).clear(binding.sourceIcon)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun bindNews(news: News, isWifi: Boolean) {
        val publishTime = news.getPublish(activity)

        binding.publishTime.text = publishTime

        // Only the value 1 counts as read; any other number, including 0, gets the t1 colour
        // instead of t3.
        val isRead = news.isRead == 1
        if (isRead) {
            binding.newsTitle.setTextColor(ContextCompat.getColor(activity, R.color.t3))
        } else {
            binding.newsTitle.setTextColor(ContextCompat.getColor(activity, R.color.t1))
        }
    }
}
