/*
 * Requests popup recommended news from the API with a fixed PopRecommendNewsReq of 0L, 0 and 3,
 * returning the raw result.
 */
package app.home

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.PopRecommendNewsReq

/**
 * Load popup recommended news.
 */
internal object PopRecommendRequestBlock : (LocalNewsApi) -> Any? {
    override fun invoke(api: LocalNewsApi): Any? {
        return api.fetchPopupRecommendNews(
            PopRecommendNewsReq(0L, 0, 3)
        )
    }
}
