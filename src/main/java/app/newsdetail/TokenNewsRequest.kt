package app.newsdetail

import app.api.LocalNewsApi as ApiService
import com.telrenia.android.localnews.network.req.LoadParamBean

/** Requests news with the paging token of the given load parameters. */
class TokenNewsRequest(private val bean: LoadParamBean) : Function1<ApiService, Any?> {
    override fun invoke(api: ApiService): Any? {
        val params = HashMap<String, Any?>()
        // The token key is sent even when reqToken is null, then with a null value.
        params["token"] = bean.reqToken
        return api.fetchCandidateNews(params as HashMap<String, Any>)
    }
}
