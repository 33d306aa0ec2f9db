/*
 * Requests election schedule news for a topic, sending the topic id and the view model's schedule
 * token. A null topic id goes into the map as a null value.
 */
package com.telrenia.android.localnews.ui.election

import app.api.LocalNewsApi

import java.util.HashMap

internal class TopicRequest(
    private val topicId: Int?,
    private val viewModel: ElectionViewModel
) :
    (LocalNewsApi) -> Any? {
    override fun invoke(api: LocalNewsApi): Any {
        val map = HashMap<String, Any?>()
        map["topic_id"] = topicId
        map["token"] = viewModel.scheduleToken
        return api.fetchElectionScheduleNews(map as HashMap<String, Any>)
    }

}
