/*
 * Builds the first candidate-news call for one person, sending the person id together with a token
 * key set to an empty string, and returns the API result.
 */
package com.telrenia.android.localnews.ui.election

import app.api.LocalNewsApi

import java.util.HashMap

internal class PeopleRequest(private val peopleId: Int) : (LocalNewsApi) -> Any? {
    override fun invoke(api: LocalNewsApi): Any {
        val map = HashMap<String, Any>()
        map["token"] = ""
        map["people_id"] = peopleId
        return api.fetchCandidateNews(map)
    }

}
