/*
 * Holds a city-news request and, when invoked with the API, passes it to fetchCityNews.
 */
package app.newsdetail

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.CityNewsReq

class CityNewsRequest2(
    private val request: CityNewsReq
) : Function1<LocalNewsApi, Any> {
    override fun invoke(p1: LocalNewsApi) = p1.fetchCityNews(request)
}
