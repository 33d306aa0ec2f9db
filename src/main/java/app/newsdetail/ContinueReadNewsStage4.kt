/*
 * Collects one page of continue-reading news, saves it through the view model as a
 * continue-reading record, and advances the shared load parameter's page number. The caller reads
 * hasNext and page from the mutated loadParam for the next request.
 */
package app.newsdetail

import app.api.ApiHolder
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import app.network.ApiCaller
import kotlinx.coroutines.flow.Flow
import java.util.Objects

/**
 * 加载续读新闻，按页码翻页
 */
internal class ContinueReadNewsStage4(
    private val flow: Flow<BaseResponse<PageResponse<News>>>,
    private val viewModel: NewsDetailViewModel,
    private val continueParameter: ContinueNewsParameter,
    private val loadParam: LoadParamBean
) {

    suspend fun load() {
        with(ApiCaller) {
            ApiHolder.collectResult(flow) {
                viewModel.saveListAsContinueRecord(this, continueParameter, null)
                // A repeated page ends paging: having requested page 2, a nextPage of 2 clears
                // hasNext, while 3 keeps it.
                if (loadParam.page == nextPage) {
                    loadParam.hasNext = false
                }
                loadParam.page = nextPage
                Objects.toString(loadParam)
            }
        }
    }
}
