/*
 * Retry path for the continue-read list with the same steps as the first load: each collected page
 * is saved through the view model, an empty token clears hasNext, and the token is stored for the
 * next request.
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

suspend fun ContinueReadRetryCoroutine(
    newsDetailViewModel: NewsDetailViewModel,
    param: ContinueNewsParameter,
    loadParam: LoadParamBean,
    requestJob: Flow<BaseResponse<PageResponse<News>>>
) {
    ApiHolder.collectResult(requestJob) { response ->
        newsDetailViewModel.saveListAsContinueRecord(response, param, null)
        if (TextUtils.isEmpty(response.token)) {
            // hasNext is only ever set to false here, so a later non-empty token does not turn
            // paging back on.
            loadParam.hasNext = false
        }
        loadParam.reqToken = response.token
        Objects.toString(loadParam)
    }
}
