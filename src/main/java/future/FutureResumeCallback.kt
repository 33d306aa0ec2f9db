/*
 * Passes a finished Deferred's outcome to a Completer's future: given the terminal cause,
 * cancellation becomes cancel(true), any other error becomes fail, and no error completes with the
 * value.
 */
package future

import coroutines.Deferred
import futures.Completer
import java.util.concurrent.CancellationException

/**
 * Hands the outcome of [deferred] to [completer] once it has finished.
 */
class FutureResumeCallback(val completer: Completer<Any?>, val deferred: Deferred<Any?>) :
    (Throwable?) -> kotlin.Unit {
    /**
     * Every branch sets isDone before reading registration, and calls onComplete only when a
     * registration exists and its completion call returns true.
     */
    override fun invoke(e: Throwable?) {
        if (e != null) {
            if (e is CancellationException) {
                completer.isDone = true
                val registration = completer.registration
                if (registration != null && registration.future.cancel(true)) {
                    completer.onComplete()
                }
            } else {
                completer.isDone = true
                val registration = completer.registration
                if (registration != null && registration.fail(e)) {
                    completer.onComplete()
                }
            }
        } else {
            val value = deferred.getCompleted()
            completer.isDone = true
            val registration = completer.registration
            if (registration != null && registration.future.complete(value)) {
                completer.onComplete()
            }
        }
    }
}
