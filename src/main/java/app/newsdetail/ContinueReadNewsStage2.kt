/*
 * Collects one page of continue-reading news from the flow, saves it through the view model as a
 * continue-reading record, then moves the shared load parameter on to the returned token. The
 * caller reads hasNext and reqToken from the same mutated LoadParamBean to build the next request.
 */
package app.newsdetail

import android.text.TextUtils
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
 * 加载续读新闻，按 token 翻页
 */
internal class ContinueReadNewsStage2(
    private val flow: Flow<BaseResponse<PageResponse<News>>>,
    private val viewModel: NewsDetailViewModel,
    private val continueParameter: ContinueNewsParameter,
    private val loadParam: LoadParamBean,
) {

    suspend fun load() {
        with(ApiCaller) {
            ApiHolder.collectResult(flow) {
                viewModel.saveListAsContinueRecord(this, continueParameter, null)
                // A null or empty token ends paging by clearing hasNext, but reqToken is still
                // overwritten with that empty value below.
                if (TextUtils.isEmpty(token)) {
                    loadParam.hasNext = false
                }
                loadParam.reqToken = token
                Objects.toString(loadParam)
            }
        }
    }
}
