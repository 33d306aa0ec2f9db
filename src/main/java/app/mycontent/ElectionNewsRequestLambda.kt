/*
 * Builds the election detail request for one news id, sending the id as a string under news_id and
 * returning the API's response flow unchanged.
 */
package app.mycontent

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.ElectionDetailInfoRsp
import kotlinx.coroutines.flow.Flow

class ElectionNewsRequestLambda(private val newsId: Long) :
    Function1<LocalNewsApi, Flow<BaseResponse<ElectionDetailInfoRsp?>>> {
    override fun invoke(api: LocalNewsApi): Flow<BaseResponse<ElectionDetailInfoRsp?>> {
        return api.fetchElectionDetail(
            hashMapOf<String, Any>(
                "news_id" to newsId.toString()
            )
        )
    }

}
