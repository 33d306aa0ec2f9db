/*
 * Requests one page of followed news, with the page number from loadParam and a fixed page size of
 * 20.
 */
package app.newsdetail

import app.api.LocalNewsApi as ApiService
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.req.PageReq

class LoadPageRequest(private val loadParam: LoadParamBean) : Function1<ApiService, Any?> {
    override fun invoke(apiService: ApiService) =
        apiService.fetchFollowedNews(PageReq(loadParam.page, 20))
}
