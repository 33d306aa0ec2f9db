/*
 * Requests candidate news using only the view model's candidate token, which is read when the call
 * runs, and returns the API result.
 */
package com.telrenia.android.localnews.ui.election

import app.api.LocalNewsApi

import java.util.HashMap

internal class TokenRequest(private val viewModel: ElectionViewModel) : (LocalNewsApi) -> Any? {
    override fun invoke(api: LocalNewsApi): Any? {
        val map = HashMap<String, Any>()
        map["token"] = viewModel.candidateToken
        return api.fetchCandidateNews(map)
    }
}
