/*
 * Passes a received version response unchanged to the view model's versionResp via postValue.
 */
package app.home

import com.telrenia.android.localnews.network.rsp.VersionResp

class VersionResultPoster(private val viewModel: NewsViewModel) {
    suspend fun post(versionResp: VersionResp) {
        viewModel.versionResp.postValue(versionResp)
    }
}
