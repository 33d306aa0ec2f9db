/*
 * Publishes a news detail to newsDetail, preferring the local repository copy; otherwise it
 * fetches under loadingState, saves the item as a post, and publishes the reread copy, or null on
 * error or empty response.
 */
package app.home

import app.api.ApiHolder
import app.request.ProviderRequest
import com.telrenia.android.localnews.model.ObjTypeEnum
import java.util.concurrent.CancellationException

suspend fun NoticeViewModel.getUgcFullContentNews(newsId: Long) {
    val localNews = noticeRepository.getNewsInfo(newsId)
    // A cached item skips the network and never touches loadingState.
    if (localNews != null) {
        newsDetail.postValue(localNews)
    } else {
        loadingState.postValue(true)

        val callee = ApiHolder
        val networkFlow = callee.requestFlow {
            fetchUgcDetail(hashMapOf("news_id" to newsId.toString()))
        }
        val errorSpec = ProviderRequest(true) { it is CancellationException }

        callee.collectResult(networkFlow, errorSpec,
            { error ->
                loadingState.postValue(false)
                newsDetail.postValue(null)
            },
            { rsp ->
                loadingState.postValue(false)
                val newsObj = rsp.news
                if (newsObj == null) {
                    newsDetail.postValue(null)
                } else {
                    newsObj.objType = ObjTypeEnum.Post.type
                    noticeRepository.saveNews(newsObj)
                    // Rereads after saving so observers get the stored form, which may be null.
                    val finalNews = noticeRepository.getNewsInfo(newsObj.newsId)
                    newsDetail.postValue(finalNews)
                }
            }
        )
    }
}
