package push

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.PopRecommendNewsReq

object PopRecommendRequestBlock : (LocalNewsApi) -> Any {
    override fun invoke(api: LocalNewsApi): Any {
        // The request arguments are fixed, so every call sends the same 0L, 0 and 2.
        return api.fetchPopupRecommendNews(PopRecommendNewsReq(0L, 0, 2))
    }
}
