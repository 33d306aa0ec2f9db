/*
 * Handles an election detail response on the view model. It clears the loading flag first, then
 * posts null when there is no news, and otherwise stores the news through the repository before
 * posting it.
 */
package app.mycontent

import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.network.rsp.ElectionDetailInfoRsp

class ElectionDetailLambda(
    private val viewModel: MyContentLikeViewModel
) : suspend (ElectionDetailInfoRsp) -> Unit {
    override suspend fun invoke(detail: ElectionDetailInfoRsp) {
        viewModel.loadingState.postValue(false)
        val news = detail.news
        if (news == null) {
            viewModel.newsLiveData.postValue(null)
            return
        }
        // 设置之为发现新闻.
        news.objType = ObjTypeEnum.Discuss.type
        with(viewModel.repository) {
            updateNews(news)
            // Posts the copy read back from the repository by id, not the response object.
            fetchNews(news.newsId).apply { viewModel.newsLiveData.postValue(this) }
        }
    }

}
