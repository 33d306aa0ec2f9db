/*
 * Fetches four popup recommendations at the given ad distance and posts the item that
 * translateKeywords picks under "Other" to singleNewsLiveData. Errors go through collectResult
 * with a predicate matching CancellationException and are mapped to their string form.
 */
package app.home

import app.api.ApiHolder
import app.request.ProviderRequest as ErrorConfig
import app.request.ErrorPredicate
import com.telrenia.android.localnews.network.req.PopRecommendNewsReq
import java.util.concurrent.CancellationException

internal suspend fun NewsViewModel.getOtherPopupRecommendNews(adDistance: Int?) {
    val result =
        ApiHolder.requestFlow {
            this.fetchPopupRecommendNews(
                PopRecommendNewsReq(
                    0L,
                    adDistance,
                    4
                )
            )
        }
    ApiHolder.collectResult(result,
        ErrorConfig(true, ErrorPredicate { it is CancellationException }),
        {
            it.toString()
        }) {
        val other =
            translateKeywords(it.list, "Other")
        // A null pick posts nothing, so the LiveData keeps its last value.
        if (other != null) {
            other.newsId
            singleNewsLiveData.postValue(other)
        }
    }
}
