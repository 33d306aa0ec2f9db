/*
 * Sets the continue-read parameter's city name from the post's area3, then fetches city news with
 * the stored request and returns that call's result.
 */
package app.newsdetail

import app.api.LocalNewsApi
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.PostContent
import com.telrenia.android.localnews.network.req.CityNewsReq

class CityNameUpdateFlow(
    private val parameter: ContinueNewsParameter,
    private val postContent: PostContent,
    private val cityNewsReq: CityNewsReq,
) : (LocalNewsApi) -> Any {
    override fun invoke(api: LocalNewsApi): Any {
        parameter.cityName = postContent.area3
        return api.fetchCityNews(cityNewsReq)
    }
}
