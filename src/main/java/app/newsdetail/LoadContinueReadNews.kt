/*
 * Collects one page of continue-reading news from a supplied response flow, saves it through the
 * view model, and advances the paging state. The LoadParamBean is changed in place, so anyone
 * holding it sees the new page and hasNext after run().
 */
package app.newsdetail

import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import app.api.ApiHolder
import kotlinx.coroutines.flow.Flow
import java.util.Objects

class LoadContinueReadNews(
    private val responseFlow: Flow<BaseResponse<PageResponse<News>>>,
    private val viewModel: NewsDetailViewModel,
    private val parameter: ContinueNewsParameter,
    private val loadParam: LoadParamBean

) {
    /**
     * 继续阅读
     */
    suspend fun run() {
        ApiHolder.collectResult(
            responseFlow
        ) {
            viewModel.saveListAsContinueRecord(this, parameter, null)
            // A nextPage equal to the current page means paging has stalled, so hasNext is
            // cleared. For example, page 3 with nextPage 3 ends loading.
            if (loadParam.page == nextPage) {
                loadParam.hasNext = false
            }
            loadParam.page = nextPage
            Objects.toString(loadParam)
        }
    }
}
