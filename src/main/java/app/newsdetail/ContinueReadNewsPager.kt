/*
 * Loads a page of continue-reading news from the given response flow. Each successful page is
 * stored through the view model, and then its token is copied into the shared LoadParamBean.
 * Callers read hasNext and reqToken from that bean after load returns.
 */
package app.newsdetail

import android.text.TextUtils
import app.api.ApiHolder
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow

class ContinueReadNewsPager(
    private val responseFlow: Flow<BaseResponse<PageResponse<News>>>,
    private val viewModel: NewsDetailViewModel,
    private val parameter: ContinueNewsParameter,
    val bean: LoadParamBean
) {
    private class ContinueReadNewsPageUpdater(
        private val viewModel: NewsDetailViewModel,
        private val parameter: ContinueNewsParameter,
        val bean: LoadParamBean
    ) {
        suspend operator fun invoke(data: PageResponse<News>) {
            viewModel.saveListAsContinueRecord(data, parameter, null)
            // For example, a page whose token is null or "" sets hasNext to false. A non-empty
            // token leaves hasNext as it was and becomes the next request token.
            if (TextUtils.isEmpty(data.token)) {
                bean.hasNext = false
            }
            bean.reqToken = data.token
            bean.toString()
        }
    }


    suspend fun load() {
        ApiHolder.collectResult(
            responseFlow,
            onSuccess = { ContinueReadNewsPageUpdater(viewModel, parameter, bean).invoke(it) }
        )
    }
}
