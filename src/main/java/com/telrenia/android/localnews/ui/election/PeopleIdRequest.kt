/*
 * Builds the candidate-detail call for one person by sending the person id under people_id, and
 * returns whatever the API returns.
 */
package com.telrenia.android.localnews.ui.election

import app.api.LocalNewsApi

import java.util.HashMap

internal class PeopleIdRequest(private val peopleId: Int) : (LocalNewsApi) -> Any? {
    override fun invoke(api: LocalNewsApi): Any {
        val map = HashMap<String, Any>()
        map["people_id"] = peopleId
        return api.fetchCandidateDetail(map)
    }

}
