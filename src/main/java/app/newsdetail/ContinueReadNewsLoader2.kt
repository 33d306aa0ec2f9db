/*
 * Feeds the page responses from a news flow, through ApiHolder.collectResult, into a fresh
 * ContinueReadPageLoader. That loader saves each page as a continue-reading record and then moves
 * the shared LoadParamBean forward. The caller keeps the same bean, so it can read hasNext and
 * reqToken to decide on and build the next request.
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

class ContinueReadNewsLoader2(private val flow: Flow<BaseResponse<PageResponse<News>>>, private val viewModel: NewsDetailViewModel, private val parameter: ContinueNewsParameter, private val bean: LoadParamBean) {
    suspend fun run() {
        ApiHolder.collectResult(flow) { ContinueReadPageLoader(viewModel, parameter, bean)(it) }
    }
    class ContinueReadPageLoader(private val viewModel: NewsDetailViewModel, private val parameter: ContinueNewsParameter, private val bean: LoadParamBean) {
        suspend operator fun invoke(response: PageResponse<News>) {
            viewModel.saveListAsContinueRecord(response, parameter, null)
            // TextUtils.isEmpty treats null and "" alike, so a missing token ends paging. Nothing
            // here ever sets hasNext back to true.
            if (TextUtils.isEmpty(response.token)) {
                bean.hasNext = false
            }
            // The token is stored even when hasNext was just cleared. The bean therefore always
            // holds the server's latest token.
            bean.reqToken = response.token
            bean.toString()
        }
    }
}
