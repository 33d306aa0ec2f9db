package core

import app.api.ApiHolder
import app.api.LocalNewsApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Runs calls of the news API ([ApiHolder]'s service) as flows.
 */
object ApiClient {

    /**
     * The flow of the call [block] makes on the service, run on the IO dispatcher. A missing
     * (null) reply emits nothing.
     */
    fun <R : Any> request(block: (LocalNewsApi) -> Flow<R?>): Flow<R> =
        ApiHolder.requestFlow { block(it) }.filterNotNull()

    /** Collects [flow], handing every reply to [onResult]. */
    suspend fun <R> collectResult(flow: Flow<R>, onResult: suspend (R) -> Unit) {
        flow.collect { onResult(it) }
    }
}
