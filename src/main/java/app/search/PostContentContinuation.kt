/*
 * Holds the saved locals of a suspended SearchViewModel call. On resume it stores the result,
 * flags the label and restarts handlePostResponse with a null argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.search

import com.telrenia.android.localnews.model.News
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PostContentContinuation(
    private val viewModel: SearchViewModel,
    completion: Continuation<in PostContentContinuation>
) : ContinuationImpl(completion as Continuation<Any?>) {
    var model: SearchViewModel? = null
    var list: ArrayList<*>? = null
    var iterator: Iterator<*>? = null
    var news: News? = null
    var result: Any? = null
    var index: Int = 0

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj
        // The sign bit marks that postContent is being resumed through this continuation
        this.index = this.index or Integer.MIN_VALUE
        // The caller's completion is passed on, so the restarted call's result or suspension
        // marker goes straight back to whoever resumed this continuation.
        return (suspend { viewModel.handlePostResponse(null) })
            .startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }
}
