package app.newsdetail

import app.api.LocalNewsApi as ApiService
import com.telrenia.android.localnews.network.req.CommonNewsIdReq

class CheckFavorRequest(private val newsId: Long?, private val favorType: Int) :
    Function1<ApiService, Any?> {
    /**
     * newsId may be null and is passed into the request unchanged.
     */
    override fun invoke(apiService: ApiService) =
        apiService.checkCollection(CommonNewsIdReq(newsId, favorType))
}
