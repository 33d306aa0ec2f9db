/*
 * Loads a news item's full content for NoticeViewModel, using the locally stored copy when one
 * exists and otherwise fetching it, saving it and posting the stored version. Results go out
 * through newsDetail and loadingState via postValue, and a null newsDetail stands for both failure
 * and missing content.
 */
package app.home

import app.api.ApiHolder
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.FullNewsReq
import app.request.ErrorPredicate
import app.request.ProviderRequest as RequestOptions
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

suspend inline fun NoticeViewModel.getNewsFullContentNews(newsId: Long) {
    val getDBNews = Ref.ObjectRef<News?>()

    // A repository hit returns at once, so no loading state is shown and no request is made.
    getDBNews.element = noticeRepository.getNewsDetail(newsId)
    getDBNews.element?.let {
        newsDetail.postValue(it)
        return
    }

    loadingState.postValue(true)

    val caller = ApiHolder
    caller.collectResult(
        caller.requestFlow {
            fetchNewsInfo(FullNewsReq(newsId))
        },
        RequestOptions(true, object : ErrorPredicate {
            override fun test(e: Throwable): Boolean = e is CancellationException
        }),
        {
            loadingState.postValue(false)
            newsDetail.postValue(null)
        },
        {
            loadingState.postValue(false)
            val news = it.news
            if (news == null) {
                newsDetail.postValue(null)
                return@collectResult
            }
            news.detailNewsSetContent()
            noticeRepository.saveNewsContent(news)
            // Reading back after the save posts the repository's stored form, not the raw response
            // object; if that read finds nothing, null is posted.
            getDBNews.element = noticeRepository.getNewsDetail(newsId)
            if (getDBNews.element != null) {
                newsDetail.postValue(getDBNews.element)
            } else {
                newsDetail.postValue(null)
            }
        }
    )
}
