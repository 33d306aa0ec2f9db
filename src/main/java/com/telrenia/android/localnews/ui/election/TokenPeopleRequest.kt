/*
 * Builds a follow-up candidate-news call for one person, sending the view model's current
 * single-candidate token with the person id, and returns the API result.
 */
package com.telrenia.android.localnews.ui.election

import app.api.LocalNewsApi

import java.util.HashMap

internal class TokenPeopleRequest(
    private val viewModel: ElectionViewModel,
    private val peopleId: Int
) : (LocalNewsApi) -> Any? {
    override fun invoke(api: LocalNewsApi): Any? {
        val map = HashMap<String, Any>()
        map["token"] = viewModel.singleCandidateToken
        map["people_id"] = peopleId
        return api.fetchCandidateNews(map)
    }

}
