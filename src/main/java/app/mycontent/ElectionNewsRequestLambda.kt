package app.mycontent

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.ElectionDetailInfoRsp

/**
 * Unlike the comment request, this is a plain function, not suspend. The id is sent as a decimal
 * string.
 */
class ElectionNewsRequestLambda(private val newsId: Long) :
    Function1<LocalNewsApi, BaseResponse<ElectionDetailInfoRsp>> {
    override fun invoke(api: LocalNewsApi): BaseResponse<ElectionDetailInfoRsp> {
        return api.fetchElectionDetail(
            hashMapOf(
                "news_id" to newsId.toString()
            )
        )
    }

}
