/*
 * Stores a news item's new comment count: for post and discuss types every stored copy is updated
 * and saved; for other types the repository updates it by id.
 */
package app.comment

import com.telrenia.android.localnews.model.ObjTypeEnum

suspend fun NewsCommentCountUpdate(
    objType: Int,
    viewModel: CommentListViewModel,
    newsId: Long,
    count: Int
) {
    if (objType == ObjTypeEnum.Post.type || objType == ObjTypeEnum.Discuss.type) {
        viewModel.repository.getNewsByNewsIdAll(newsId)?.forEach {
            it.setShowCommentCount(count)
            viewModel.repository.saveNews(it)
        }
    } else {
        viewModel.repository.updateNewsCommentCount(newsId, count)
    }
}
