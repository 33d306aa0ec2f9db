/*
 * Sends the reading token and, when ElectionScheduleDetailActivity holds a schedule, its id as
 * topic_id to fetchElectionScheduleNews, and returns that call's result unchanged.
 */
package app.newsdetail

import app.api.LocalNewsApi as ApiService
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.ui.election.ElectionScheduleDetailActivity

/** Requests news for the currently opened election schedule. */
class ElectionNewsRequest(private val bean: LoadParamBean) : Function1<ApiService, Any?> {
    override fun invoke(api: ApiService): Any? {
        val params = HashMap<String, Any?>()
        val schedule = ElectionScheduleDetailActivity.schedule
        // With no schedule the map carries only token.
        if (schedule != null) {
            params["topic_id"] = schedule.id
        }
        params["token"] = bean.reqToken
        return api.fetchElectionScheduleNews(params as HashMap<String, Any>)
    }
}
