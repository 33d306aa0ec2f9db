package app.newsdetail

import app.network.ApiService
import com.telrenia.android.localnews.network.req.CommonNewsIdReq

class CheckFavorRequest(private val newsId: Long?, private val favorType: Int) :
    Function1<ApiService, Any?> {
    /**
     * newsId may be null and is passed into the request unchanged.
     */
    override fun invoke(apiService: ApiService) =
        apiService.checkFavorStatus(CommonNewsIdReq(newsId, favorType))
}
