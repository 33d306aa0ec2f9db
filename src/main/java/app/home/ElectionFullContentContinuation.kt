/*
 * Loads an election news detail, using the local repository first and the network only when no
 * local copy exists. A fetched item is tagged with the Discuss type, saved, and then read back
 * from the repository, so newsDetail receives the stored version. Failures and responses without
 * news post null.
 */
package app.home

import app.api.ApiHolder
import app.request.ProviderRequest as ErrorFilter
import com.telrenia.android.localnews.model.ObjTypeEnum
import java.util.concurrent.CancellationException

suspend fun getElectionFullContentNews(viewModel: NoticeViewModel, newsId: Long) {
    // 从本地获取，不调用网络
    val news = viewModel.noticeRepository.getNewsByNewsId(newsId)
    if (news != null){
        viewModel.newsDetail.postValue(news)
        return
    }

    // 本地获取不到该条消息时从网络获取数据
    viewModel.loadingState.postValue(true)

    ApiHolder.collectResult(ApiHolder.requestFlow {
        fetchElectionDetail(HashMap<String, Any>().apply {
            this.put("news_id", newsId.toString())
        })
    },
        ErrorFilter(true){ e -> e is CancellationException },
        {
            viewModel.loadingState.postValue(false)
            viewModel.newsDetail.postValue(null)
        }){News->
        viewModel.loadingState.postValue(false)

        News.news?.let {
            it.objType = ObjTypeEnum.Discuss.type
            viewModel.noticeRepository.saveNews(it)

            // Reading it back after saving returns the repository's copy rather than the raw
            // response object.
            val news1 = viewModel.noticeRepository.getNewsByNewsId(it.newsId)
            viewModel.newsDetail.postValue(news1)
        }?: run {
            viewModel.newsDetail.postValue(null)
        }
    }
}
