/*
 * Loads one page of followed news. It builds a request flow from FollowNewsPageRequest and hands
 * it to ApiHolder.collectResult, with an error handler and a success loader that receive null-free
 * results. Any throwable that escapes is reported under "followNews" and not rethrown.
 */
package app.home

import app.api.ApiHolder
import app.request.ProviderRequest
import app.util3.ErrorReporter
import com.telrenia.android.localnews.model.NewsLiveData

class FollowNewsCoroutine(
    private val page: Int,
    private val viewModel: NewsViewModel
) {
    suspend fun run() {
        try {
            // This one object is shared by the error handler and the loader, so whichever runs
            // fills and posts it.
            val data = NewsLiveData(mutableListOf(), page)
            with(ApiHolder.requestFlow { FollowNewsPageRequest(page)(this) }) {
                ApiHolder.collectResult(
                    this,
                    ProviderRequest(true, FollowNewsCancelPredicate()),
                    FollowNewsErrorHandler(page, data, viewModel),
                    { FollowNewsPageLoader(page, viewModel, data).load(it.withoutNullItems()) }
                )
            }
        } catch (throwable: Throwable) {
            ErrorReporter.report("followNews", throwable)
        }
    }
}
