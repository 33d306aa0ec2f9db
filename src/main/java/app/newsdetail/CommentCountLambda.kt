/*
 * Applies a comment-count event to a news detail fragment. It updates the fragment's own article
 * when the ids match, and every recommended news row in its adapter list that carries the same
 * news id.
 */
package app.newsdetail

import com.telrenia.android.localnews.core.eventbus.CommentListActivityUpdateCommentCountEvent
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment
import kotlin.jvm.internal.Lambda

internal class CommentCountLambda(private val fragment: BaseNewsDetailFragment<*>) :
    Lambda<Unit>(1), (CommentListActivityUpdateCommentCountEvent) -> Unit {
    override fun invoke(event: CommentListActivityUpdateCommentCountEvent) {
        // The list scan below runs whether or not this check matches, so the same id is updated in
        // both places when it appears in both.
        if (fragment.newsId == event.newsId) {
            fragment.news?.also {
                it.showCommentCount = event.commentCount
                fragment.updateLikeShareNews(it)
            }
        }
        fragment.adapter?.currentList?.let { data ->
            data.forEachIndexed { index, item ->
                when (item) {
                    is ParagraphModel.RecommendCommonNews -> {
                        if (event.newsId == item.news.newsId) {
                            item.news.showCommentCount = event.commentCount
                            // The "commentUpdate" payload asks the adapter for a partial rebind of
                            // just this row; a list with two matching rows gets two notifications.
                            fragment.adapter?.notifyItemChanged(index, "commentUpdate")
                        }
                    }
                    is ParagraphModel.RecommendHotCommentNews -> {
                        if (event.newsId == item.news.newsId) {
                            item.news.showCommentCount = event.commentCount
                            fragment.adapter?.notifyItemChanged(index, "commentUpdate")
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
