/*
 * Collects one paged news response flow. On success, it saves the page as a continue-reading
 * record through the view model and then advances the shared paging bean. Because the update runs
 * after the save, the next request uses this page's token.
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

class ContinueReadNewsLoader(
    private val responseFlow: Flow<BaseResponse<PageResponse<News>>>,
    private val viewModel: NewsDetailViewModel,
    private val parameter: ContinueNewsParameter,
    val bean: LoadParamBean
) {
    private class ContinueReadNewsTokenUpdater(
        private val viewModel: NewsDetailViewModel,
        private val parameter: ContinueNewsParameter,
        val bean: LoadParamBean
    ) {
        suspend operator fun invoke(data: PageResponse<News>) {
            viewModel.saveListAsContinueRecord(data, parameter, null)
            // An empty or null token ends paging: hasNext becomes false, and reqToken is still
            // overwritten with that empty value. hasNext is never set back to true here.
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
            onSuccess = { ContinueReadNewsTokenUpdater(viewModel, parameter, bean).invoke(it) }
        )
    }
}
