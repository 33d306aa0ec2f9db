/*
 * Applies a comment-count event to the open news detail screen: events for another news id are
 * dropped, otherwise the count is stored on the loaded news and shown in the like/share bar.
 */
package app.newsdetail

import com.telrenia.android.localnews.kr.databinding.ActivityNewsDetailBinding
import com.telrenia.android.localnews.core.eventbus.CommentListActivityUpdateCommentCountEvent
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity

class CommentCountEventHandler(
    private val activity: NewsDetailActivity,
) : (CommentListActivityUpdateCommentCountEvent) -> Unit {

    override fun invoke(event: CommentListActivityUpdateCommentCountEvent) {
        if (activity.newsId != event.newsId) return
        val count = event.commentCount
        activity.news?.showCommentCount = count
        val binding = activity.binding as ActivityNewsDetailBinding
        binding.likeShareView.setCommentCount(count)
    }
}
