/*
 * Requests newest news for loadParam's page, with a page size of 20, a constant third argument of
 * 1, and loadParam.maxTime.
 */
package app.newsdetail

import app.api.LocalNewsApi as ApiService
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.req.NewestReq

class NewestNewsRequest(private val loadParam: LoadParamBean) : Function1<ApiService, Any?> {
    override fun invoke(apiService: ApiService) = apiService.fetchNewestNews(
        NewestReq(
            loadParam.page,
            20,
            1,
            loadParam.maxTime
        )
    )
}
