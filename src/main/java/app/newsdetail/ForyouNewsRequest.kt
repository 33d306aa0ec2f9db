/*
 * Requests For You news for a channel and sends the load token from loadParam.
 */
package app.newsdetail

import app.api.LocalNewsApi as ApiService
import com.telrenia.android.localnews.network.req.ForyouNewsReq
import com.telrenia.android.localnews.network.req.LoadParamBean

class ForyouNewsRequest(
    private val channel: String,
    private val hasToken: Boolean,
    private val loadParam: LoadParamBean
) : Function1<ApiService, Any?> {
    /**
     * hasToken is sent as an integer flag, so true becomes 1 and false becomes 0.
     */
    override fun invoke(apiService: ApiService) = apiService.fetchForYouNews(
        ForyouNewsReq(
            channel,
            if (hasToken) 1 else 0,
            loadParam.reqToken
        )
    )
}
