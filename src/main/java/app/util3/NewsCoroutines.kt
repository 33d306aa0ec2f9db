/*
 * Holds the app's shared coroutine scopes and the handler that reports their uncaught errors
 * through ErrorReporter. The IO and main scopes each get their own SupervisorJob, so a failing
 * child does not cancel its siblings. appScope, scope and globalScope all return mainScope.
 * runAfterDelay runs an action at once, or after a bolts Task delay on the UI thread.
 */
package app.util3

import bolts.Task
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object NewsCoroutines {
    @JvmField
    val exceptionHandler: CoroutineExceptionHandler = CoroutineErrorHandler

    val globalExceptionHandler get() = exceptionHandler

    /**
     * Carries only the handler, with no dispatcher or job.
     */
    val context: CoroutineContext get() = exceptionHandler

    @JvmField
    val ioScope = CoroutineScope(exceptionHandler + kotlinx.coroutines.SupervisorJob() + Dispatchers.IO)

    @JvmField
    val mainScope = CoroutineScope(exceptionHandler + kotlinx.coroutines.SupervisorJob() + Dispatchers.Main)

    /** The application-wide scope: mainScope, which nothing cancels. */
    val appScope get() = mainScope

    val scope get() = appScope

    val globalScope get() = appScope

    /**
     * The delay is in milliseconds, as bolts Task.delay expects.
     */
    fun runDelayed(delay: Int, action: () -> Unit) = runAfterDelay(delay.toLong(), action)

}

object CoroutineErrorHandler : CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ErrorReporter.report("NewsCoroutineError", exception)
    }
}

fun runAfterDelay(delay: Long, action: () -> Unit) {
    runCatching {
        // A delay of zero or less runs the action synchronously on the calling thread.
        if (delay <= 0) {
            action()
        } else {
            Task.delay(delay).continueWith(
                OnEndAction(action),
                Task.UI_THREAD_EXECUTOR
            )
        }
    }.onFailure {
        it.printStackTrace()
    }
}
