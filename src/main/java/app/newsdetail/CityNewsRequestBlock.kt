/*
 * Packages a city-news request as a function from the API to its response flow, so whoever owns
 * the API can run it later. Each call first copies content.area3 into the parameter's city name,
 * and only then builds the flow from the stored request.
 */
package app.newsdetail

import app.api.LocalNewsApi
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.ElectionPostContent
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.CityNewsReq
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow

class CityNewsRequestBlock(private val parameter: ContinueNewsParameter, private val content: ElectionPostContent, private val request: CityNewsReq) : Function1<LocalNewsApi, Flow<BaseResponse<PageResponse<News>>>> {
    override fun invoke(localNewsApi: LocalNewsApi): Flow<BaseResponse<PageResponse<News>>> {
        parameter.cityName = content.area3
        return localNewsApi.fetchCityNews(request) as Flow<BaseResponse<PageResponse<News>>>
    }
}
