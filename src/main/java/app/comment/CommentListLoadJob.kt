/*
 * Loads one page of a news item's comments and turns it into list rows. A refresh first reloads
 * the stored comment records and counts the hidden ones. Each comment that markCommentLikeIsShow
 * accepts becomes a main row, followed by up to three accepted replies and a more-hint row. The
 * rows, a has-next flag and the page number go to the view model, and loading is cleared on error
 * as well.
 */
package app.comment

import app.api.ApiHolder
import app.request.ProviderRequest
import com.telrenia.android.localnews.model.CommentModel
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.comment.Comment
import com.telrenia.android.localnews.network.rsp.comment.CommentManger
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow

suspend fun CommentListLoadJob(
    isRefresh: Boolean,
    viewModel: CommentListViewModel,
    newsId: Long,
    flow: Flow<BaseResponse<PageResponse<Comment>>>,
    params: HashMap<String, String>,
) {
    if (isRefresh) {
        viewModel.records.clear()
        val trackerData = viewModel.repository.db.getHistoryDao().getCommentsByNews(newsId)
        viewModel.records.addAll(trackerData)
        // hiddenCount is kept and reused on later pages to reduce the server total.
        viewModel.hiddenCount = viewModel.records.count {
            it.isHide()
        }
    }
    ApiHolder.collectResult(
        flow = flow,
        options = ProviderRequest(true, {
            it is CancellationException
        }),
        onError = {
            val currentPage = params["page_no"]?.toInt() ?: 1
            viewModel.commentsLiveData.postValue(
                Triple(viewModel.hasNextPage, emptyList<CommentModel>().toMutableList(), currentPage)
            )
            viewModel.loading = false
        },
        onSuccess = { resp ->
            if (resp.count > 0) {
                // Example: a server count of 10 with 2 hidden records posts 8; a result of 0 or
                // less posts nothing.
                val commentCount = resp.count - viewModel.hiddenCount
                if (commentCount > 0) {
                    viewModel.commentCountData.postValue(commentCount)
                }
            }
            val comments = mutableListOf<CommentModel>()
            resp.list?.forEach {
                if (CommentManger.markCommentLikeIsShow(it, viewModel.records)) {
                    comments.add(CommentModel.CommentMain(it))
                    var replyCount = 0
                    for (reply in it.replyList) {
                        if (CommentManger.markCommentReplyLikeIsShow(reply, viewModel.records)) {
                            replyCount++
                            comments.add(CommentModel.CommentSecondary(reply))
                        }
                        // The cap is checked after each reply, so at most three accepted replies
                        // are added, and rejected replies don't count toward it.
                        if ((replyCount) == 3) {
                            break
                        }
                    }
                    // This uses the server reply total, so the hint appears whenever more than
                    // three replies exist, even if some were rejected.
                    if (it.replyCount > 3) {
                        comments.add(CommentModel.CommentMoreHint(it))
                    }
                }
            }
            val currentPage = params["page_no"]?.toInt() ?: 1
            if (currentPage == viewModel.page) {
                // Only the page the view model expects updates hasNextPage; a page equal to
                // nextPage marks the last page.
                viewModel.hasNextPage = currentPage != resp.nextPage
            }
            viewModel.commentsLiveData.postValue(
                Triple(currentPage != resp.nextPage, comments, currentPage)
            )
            viewModel.loading = false
        }
    )
}
