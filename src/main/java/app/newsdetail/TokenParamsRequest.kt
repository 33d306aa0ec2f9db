/*
 * Calls fetchElectionScheduleNews with a map holding just the load parameters' token, without the
 * people_id that ElectionCandidateRequest adds.
 */
package app.newsdetail

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.LoadParamBean

class TokenParamsRequest(
    private val params: LoadParamBean
) : Function1<LocalNewsApi, Any> {
    override fun invoke(p1: LocalNewsApi) = p1.fetchElectionScheduleNews(HashMap<String, Any?>().apply {
        put("token", params.reqToken)
    } as HashMap<String, Any>)
}
