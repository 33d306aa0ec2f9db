/*
 * Follows the same path as ContinueReadNewsLoader2. Each page response from the flow goes through
 * ApiHolder.collectResult into a ContinueReadTokenPageLoader, which saves the page as a
 * continue-reading record and then updates the shared LoadParamBean. The token passed in is handed
 * on to that nested loader with the other arguments.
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

class ContinueReadNewsTokenLoader(private val flow: Flow<BaseResponse<PageResponse<News>>>, private val viewModel: NewsDetailViewModel, private val parameter: ContinueNewsParameter, private val bean: LoadParamBean, private val token: String) {
    suspend fun run() {
        ApiHolder.collectResult(flow) { ContinueReadTokenPageLoader(viewModel, parameter, bean, token)(it) }
    }
    class ContinueReadTokenPageLoader(private val viewModel: NewsDetailViewModel, private val parameter: ContinueNewsParameter, private val bean: LoadParamBean, private val token: String) {
        /**
         * The record is saved before the bean changes, so the bean's state never runs ahead of
         * what has been stored.
         */
        suspend operator fun invoke(response: PageResponse<News>) {
            viewModel.saveListAsContinueRecord(response, parameter, null)
            // A null or empty token both count as the last page and clear hasNext. A later page
            // with a token does not turn it back on.
            if (TextUtils.isEmpty(response.token)) {
                bean.hasNext = false
            }
            bean.reqToken = response.token
            bean.toString()
        }
    }
}
