/*
 * Collects a city news page that pages by token, saves it as continue-reading records, and stores
 * the returned token in the shared LoadParamBean. If a page arrives empty but still carries a
 * token, one follow-up request with that token is launched in the view model's scope.
 */
package app.newsdetail

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.ElectionPostContent
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.CityNewsReq
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import app.api.ApiHolder
import app.util3.NewsCoroutines
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.Objects

class LoadContinueReadNewsCity(
    private val responseFlow: Flow<BaseResponse<PageResponse<News>>>,
    private val loadParam: LoadParamBean,
    private val viewModel: NewsDetailViewModel,
    private val continueParameter: ContinueNewsParameter,
    private val electionContent: ElectionPostContent,
    private val cityRequest: CityNewsReq
) {
    /**
     * 城市继续阅读
     */
    suspend fun run() {
        ApiHolder.collectResult(
            responseFlow
        ) {
            // A null or empty token means there are no further pages, so hasNext is cleared before
            // the token is stored.
            if (TextUtils.isEmpty(token)) {
                loadParam.hasNext = false
            }
            // The token is stored even when it is empty, replacing the previous one.
            loadParam.reqToken = token
            viewModel.saveListAsContinueRecord(this as PageResponse<News>, continueParameter, null)
            Objects.toString(loadParam)
            // 本页为空但仍有 token 时，用该 token 再请求一次
            if (list.isNullOrEmpty() && !TextUtils.isEmpty(token)) {
                // The follow-up request takes the city id and area3 from electionContent, plus the
                // token just stored in loadParam.
                val newReq = CityNewsReq(
                    electionContent.cityId, electionContent.area3, loadParam.reqToken, 1
                )
                Objects.toString(cityRequest)
                val cityFlow = ApiHolder.requestFlow {
                    fetchCityNews(newReq)
                }

                // The follow-up runs in its own coroutine on the IO dispatcher, with
                // NewsCoroutines.exceptionHandler in its context. run() does not wait for it.
                viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                    // Only one follow-up is made. An empty second page only updates the records,
                    // token and hasNext, and triggers no further request.
                    ApiHolder.collectResult(
                        cityFlow
                    ) {
                        viewModel.saveListAsContinueRecord(this as PageResponse<News>, continueParameter, null)
                        if (TextUtils.isEmpty(token)) {
                            loadParam.hasNext = false
                        }
                        loadParam.reqToken = token
                        Objects.toString(loadParam)
                    }
                }
            }
        }
    }
}
