/*
 * Wraps the favorite-status call as a function of the API service, so a caller such as requestFlow
 * can supply the service and get back the response flow.
 */
package app.newsdetail

import app.api.LocalNewsApi as ApiService
import com.telrenia.android.localnews.network.req.CommonNewsIdReq
import com.telrenia.android.localnews.network.rsp.FavorNewsStatusResp
import com.telrenia.android.localnews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow

class CheckFavorRequest(private val newsId: Long?, private val favorType: Int) :
    Function1<ApiService, Flow<BaseResponse<FavorNewsStatusResp?>>> {
    /**
     * newsId may be null and is passed unchanged, with favorType, into CommonNewsIdReq.
     */
    override fun invoke(apiService: ApiService) =
        apiService.checkCollection(CommonNewsIdReq(newsId, favorType))
}
