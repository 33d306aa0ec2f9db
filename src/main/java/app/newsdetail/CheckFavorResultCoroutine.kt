/*
 * Publishes the isFavor flag of a favorite-status response to the view model's favorStatus, using
 * postValue so it can run off the main thread.
 */
package app.newsdetail

import com.telrenia.android.localnews.network.rsp.FavorNewsStatusResp

class CheckFavorResultCoroutine(
    private val viewModel: NewsDetailViewModel
) : suspend (FavorNewsStatusResp) -> Unit {
    override suspend fun invoke(resp: FavorNewsStatusResp) {
        viewModel.favorStatus.postValue(resp.isFavor)
    }
}
