/*
 * Copies the share, like and read counts from a like/share event onto the activity's loaded news
 * and rebinds the like/share bar; events marked as coming from that view itself are ignored.
 */
package app.newsdetail

import com.telrenia.android.localnews.kr.databinding.ActivityNewsDetailBinding
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity

class LikeShareEventHandler(
    private val activity: NewsDetailActivity,
) : (LikeShareEvent) -> Unit {
    override fun invoke(event: LikeShareEvent) {
        if (event.isFromViewSelf) return
        // With no news loaded, the event changes nothing.
        activity.news?.let {
            it.shareCount = event.news.shareCount
            it.showLikeCount = event.news.likeCount
            it.readCount = event.news.readCount
            // The cast throws if the activity's binding is not a ActivityNewsDetailBinding.
            val binding = activity.binding as ActivityNewsDetailBinding
            binding.likeShareView.bind(it)
        }
    }
}
