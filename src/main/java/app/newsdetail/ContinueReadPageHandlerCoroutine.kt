/*
 * Handles one page of continue-read city news by updating bean's token and hasNext flag and saving
 * the page through the view model. If the page is empty but a token remains, it fetches one
 * follow-up page on the IO dispatcher and handles that page the same way, without requesting
 * again.
 */
package app.newsdetail

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.PostContent
import com.telrenia.android.localnews.network.req.CityNewsReq
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.req.PageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun continueReadPageHandlerCoroutine(
    bean: LoadParamBean,
    viewModel: NewsDetailViewModel,
    parameter: ContinueNewsParameter,
    postContent: PostContent,
    cityNewsReq: CityNewsReq,
    data: PageResponse<News>,
) {
    // An empty or null token marks the last page; this function only ever clears hasNext.
    if (TextUtils.isEmpty(data.token)) {
        bean.hasNext = false
    }
    bean.reqToken = data.token

    viewModel.saveListAsContinueRecord(data, parameter, null)

    // 当前页为空但仍有下一页时，继续请求同城新闻
    if (data.list.isNullOrEmpty() && !TextUtils.isEmpty(data.token)) {
        ApiHolder.requestFlow {
            // Uses the token stored just above, and a fixed 1 as the last argument.
            val req =
                CityNewsReq(postContent.cityId, postContent.area3, bean.reqToken, 1)
            cityNewsReq.toString()
            fetchCityNews(req)
        }.let { respFlow ->
            viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                ApiHolder.collectResult(respFlow) {
                    if (TextUtils.isEmpty(it.token)) {
                        bean.hasNext = false
                    }
                    bean.reqToken = it.token
                    viewModel.saveListAsContinueRecord(it as PageResponse<News>, parameter, null)
                }
            }
        }
    }

    bean.toString()
}
