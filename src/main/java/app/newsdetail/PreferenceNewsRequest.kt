package app.newsdetail

import app.api.LocalNewsApi as ApiService
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.req.PreferenceNewsReq

/** Requests a page of preferred news in the category of the given news. */
class PreferenceNewsRequest(
    private val news: News,
    private val bean: LoadParamBean,
) : Function1<ApiService, Any?> {
    override fun invoke(api: ApiService): Any? {
        // Page size is fixed at 20; the page number comes from bean and the category from the
        // news.
        val req = PreferenceNewsReq(news.categoryId, bean.page, 20)
        return api.fetchPreferenceNews(req)
    }
}
