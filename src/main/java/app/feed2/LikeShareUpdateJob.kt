/*
 * Suspend job that copies the result of a like or share action into every feed row that shows the
 * same news id, then marks that news as read and notifies the row with a "like_share" payload.
 * What gets copied depends on the row type, because each type keeps its data in different fields.
 */
package app.feed2

import app.ui.base.EventUtils.markNewsRead
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.model.NewsModel
import kotlinx.coroutines.CoroutineScope

class LikeShareUpdateJob(val fragment: LocalNewsFragment, val event: LikeShareEvent) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.newsAdapter?.currentList?.forEachIndexed { index, model ->
            if (model is NewsModel.CommonNewsItem) {
                if (event.news.newsId == model.news.newsId) {
                    // Common news rows take the event's like count, share count and liked flag
                    // directly.
                    model.news.likeCount = event.news.likeCount
                    model.news.shareCount = event.news.shareCount
                    model.news.isLiked = event.news.isLiked
                    markNewsRead(event, model.news)
                    fragment.newsAdapter?.notifyItemChanged(index, "like_share")
                }
            } else if (model is NewsModel.ElectionDiscussItem) {
                if (event.news.newsId == model.news.newsId) {
                    // Election rows get no counts; they copy both the JSON and the parsed election
                    // content, plus isLiked.
                    model.news.electionContentJson = event.news.electionContentJson
                    model.news.electionContent = event.news.electionContent
                    model.news.isLiked = event.news.isLiked
                    markNewsRead(event, model.news)
                    fragment.newsAdapter?.notifyItemChanged(index, "like_share")
                }
            } else if (model is NewsModel.NorPostItem) {
                if (event.news.newsId == model.news.newsId) {
                    // Post rows follow the same pattern with the user-content JSON and the
                    // user-content object.
                    model.news.userContentJson = event.news.userContentJson
                    model.news.userContent = event.news.userContent
                    model.news.isLiked = event.news.isLiked
                    markNewsRead(event, model.news)
                    fragment.newsAdapter?.notifyItemChanged(index, "like_share")
                }
            } else if (model is NewsModel.HotCommentNewsItem) {
                if (event.news.newsId == model.news.newsId) {
                    // Hot-comment rows are updated the same way as common news rows.
                    model.news.likeCount = event.news.likeCount
                    model.news.shareCount = event.news.shareCount
                    model.news.isLiked = event.news.isLiked
                    markNewsRead(event, model.news)
                    fragment.newsAdapter?.notifyItemChanged(index, "like_share")
                }
            }
        }
    }
}
