/*
 * Builds the parameter map for the local news call from the current city and the load token, then
 * passes it to fetchLocalNews.
 */
package app.newsdetail

import android.text.TextUtils
import app.location.CityLocator as CityManager
import app.api.LocalNewsApi as ApiService
import com.telrenia.android.localnews.network.req.LoadParamBean
import java.util.HashMap

class CityNewsRequest(
    private val city: String,
    private val loadParam: LoadParamBean
) : Function1<ApiService, Any?> {
    override fun invoke(apiService: ApiService): Any {
        val cityId = CityManager.cityId()
        val params: HashMap<String, Any> = HashMap()
        // city_id is sent only when CityManager reports a non-empty id, while city, refresh_mode
        // and token are always sent.
        if (!TextUtils.isEmpty(cityId)) {
            params["city_id"] = cityId
        }
        params["city"] = city
        params["refresh_mode"] = 1
        params["token"] = loadParam.reqToken
        return apiService.fetchLocalNews(params)
    }
}
