/*
 * Builds the parameter map for fetchElectionScheduleNews from the token in the load parameters,
 * plus the selected candidate id as an Int when one is set.
 */
package app.newsdetail

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.ui.election.ElectionCandidateActivity

class ElectionCandidateRequest(
    private val params: LoadParamBean
) : Function1<LocalNewsApi, Any> {
    override fun invoke(p1: LocalNewsApi) = p1.fetchElectionScheduleNews(HashMap<String, Any?>().apply {
        // With no selected id, the map has no people_id entry.
        ElectionCandidateActivity.selectedId?.let {
            put("people_id", it.toInt())
        }
        put("token", params.reqToken)
    } as HashMap<String, Any>)
}
