/*
 * Binds one media row of search results with its follow button. bind stores the media so the card
 * and follow click actions can pass it to onClickListener.
 */
package adapter.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.GlideApp
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.kr.databinding.ItemSearchMediaBinding

class MediaFollowViewHolder(
    val context: Context,
    val binding: ItemSearchMediaBinding,
    val onClickListener: (View, NewsMedia, Int) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {
    var media: NewsMedia? = null

    val glide = GlideApp.with(NewsApplication.INSTANCE)
    fun bind(news: NewsMedia) {
        this.media = news
        // Only follow == 1 counts as followed; the selected state and the Following label go
        // together, and any other value shows Follow.
        val follow = news.follow == 1
        binding.tvFollow.isSelected = follow
        binding.tvFollow.text = if (follow) {
            context.getString(R.string.App_Following)
        } else {
            context.getString(R.string.App_Common_Follow)
        }
    }
}
