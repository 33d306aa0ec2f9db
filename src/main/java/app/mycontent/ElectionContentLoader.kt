/*
 * Resolves one election discussion item into viewModel.newsDetail. A copy already in
 * newsRepository is posted at once. Otherwise loadingStatus is raised and the detail is fetched
 * through ApiHolder; the returned news is tagged as a Discuss item, stored, and read back from the
 * repository before it is posted. A failed request or an empty response clears loadingStatus and
 * posts null.
 */
package app.mycontent

import app.api.ApiHolder
import app.request.ErrorPredicate as ErrorFilter
import app.request.ProviderRequest as RequestOptions
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.network.rsp.ElectionDetailInfoRsp
import java.util.concurrent.CancellationException

class ElectionContentLoader(
    private val viewModel: MyContentPostViewModel,
    private val newsId: Long
) {
    suspend fun load() {
        val newsDetail = viewModel.newsRepository.getNews(newsId)
        if (newsDetail != null) {
            viewModel.newsDetail.postValue(newsDetail)
        } else {
            viewModel.loadingStatus.postValue(true)
            val requester = ApiHolder
            val flow = requester.requestFlow {
                fetchElectionDetail(
                    hashMapOf<String, Any>(
                        "news_id" to newsId.toString()
                    )
                )
            }
            requester.collectResult(
                flow,
                RequestOptions(true, object : ErrorFilter {
                    // The filter matches only coroutine cancellation.
                    override fun test(e: Throwable): Boolean = e is CancellationException
                }),
                {
                    viewModel.loadingStatus.postValue(false)
                    viewModel.newsDetail.postValue(null)
                }
            ) { rsp: ElectionDetailInfoRsp ->
                viewModel.loadingStatus.postValue(false)
                val news = rsp.news
                if (news == null) {
                    viewModel.newsDetail.postValue(null)
                    return@collectResult
                }
                // The type is set before insertion so that the stored row carries the Discuss tag.
                news.objType = ObjTypeEnum.Discuss.type
                viewModel.newsRepository.insertNews(news)
                // The posted value is the repository's re-read copy, not rsp.news. getNews can
                // still return null here, and observers then treat it like a failed load.
                viewModel.newsDetail.postValue(viewModel.newsRepository.getNews(news.newsId))
            }
        }
    }
}
