package app.home

import app.util3.ErrorPredicate
import java.util.concurrent.CancellationException

class PreferenceRetryPredicate : ErrorPredicate {
    /**
     * Matches cancellation, including coroutine cancellation, which uses this exception type on
     * the JVM.
     */
    override fun test(t: Throwable) = t is CancellationException
}
