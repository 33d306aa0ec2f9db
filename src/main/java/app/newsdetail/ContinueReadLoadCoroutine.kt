/*
 * Consumes one continue-read page request: each collected response is saved through the view model
 * as continue records, and its token becomes the next request token on the shared LoadParamBean.
 */
package app.newsdetail

import android.text.TextUtils
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import app.api.ApiHolder
import java.util.Objects
import kotlinx.coroutines.flow.Flow

// Collects the continue-read page, stores it and keeps the paging token.
suspend fun ContinueReadLoadCoroutine(
    news: News,
    param: ContinueNewsParameter,
    loadParam: LoadParamBean,
    requestJob: Flow<BaseResponse<PageResponse<News>>>,
    newsDetailViewModel: NewsDetailViewModel
) {
    ApiHolder.collectResult(requestJob) { response ->
        newsDetailViewModel.saveListAsContinueRecord(response, param, null)
        // An empty or null token marks the last page and clears hasNext, but reqToken is still
        // overwritten with that token.
        if (TextUtils.isEmpty(response.token)) {
            loadParam.hasNext = false
        }
        loadParam.reqToken = response.token
        Objects.toString(loadParam)
    }
}
