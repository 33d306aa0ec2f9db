/*
 * Loads one news item's detail for the view model. It uses the repository copy when one exists;
 * otherwise it fetches the item from the server, saves it, and posts the stored copy. The loading
 * status is set only around the network path, and every outcome ends by posting to newsDetail.
 */
package app.mycontent

import app.api.ApiHolder
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.network.rsp.UgcDetailInfoRsp
import java.util.concurrent.CancellationException
import app.request.ErrorPredicate
import app.request.ProviderRequest

class UgcFullContentNewsFetch {
    suspend fun fetch(viewModel: MyContentPostViewModel, newsId: Long) {
        val newsDetail = viewModel.newsRepository.loadNewsDetail(newsId)
        // A local hit returns at once and never touches loadingStatus.
        if (newsDetail != null) {
            viewModel.newsDetail.postValue(newsDetail)
            return
        }
        viewModel.loadingStatus.postValue(true)
        ApiHolder.collectResult(ApiHolder.requestFlow {
            fetchUgcDetail(hashMapOf<String, Any>("news_id" to newsId.toString()))
        }, ProviderRequest(true, ErrorPredicate { it is CancellationException }), {
            viewModel.loadingStatus.postValue(false)
            viewModel.newsDetail.postValue(null)
        }) { rsp: UgcDetailInfoRsp ->
            viewModel.loadingStatus.postValue(false)
            val response = rsp.news
            if (response == null) {
                viewModel.newsDetail.postValue(null)
            } else {
                // The item is tagged as a post type before saving. The copy reloaded from the
                // repository is posted, not the raw response, so it matches what later local hits
                // return.
                response.objType = ObjTypeEnum.Post.type
                viewModel.newsRepository.saveNews(response)
                viewModel.newsDetail.postValue(viewModel.newsRepository.loadNewsDetail(response.newsId))
            }
        }
    }

}
