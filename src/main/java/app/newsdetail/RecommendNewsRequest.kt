/*
 * Holds a recommend-news request and, when invoked with the API, passes it to fetchRecommendNews.
 */
package app.newsdetail

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.RecommendNewsReq

class RecommendNewsRequest(
    private val request: RecommendNewsReq
) : Function1<LocalNewsApi, Any> {
    override fun invoke(p1: LocalNewsApi) = p1.fetchRecommendNews(request)
}
