/*
 * Returns the topics request as a ListenableFuture. Api33Ext4JavaImpl starts service.getTopics in
 * an async coroutine on a fresh scope using Dispatchers.Main, and returns what c_2.a gives for
 * that Deferred. The method is annotated as needing ACCESS_ADSERVICES_TOPICS.
 */
package app.topics

import androidx.annotation.RequiresPermission
import app.topics.api.GetTopicsRequest
import app.topics.api.GetTopicsResponse
import app.topics.api.TopicsService
import com.android.billingclient.api.c_2
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class TopicsManagerFutures {

    class Api33Ext4JavaImpl(private val service: TopicsService) : TopicsManagerFutures() {

        @RequiresPermission("android.permission.ACCESS_ADSERVICES_TOPICS")
        fun getTopicsAsync(
            request: GetTopicsRequest
        ): ListenableFuture<GetTopicsResponse> {
            // Wraps the deferred result of the request into a future
            return c_2.a(CoroutineScope(Dispatchers.Main).async {
                // A new CoroutineScope is made for each call, so nothing shown here cancels this
                // request.
                service.getTopics(request)
            })
        }
    }
}
