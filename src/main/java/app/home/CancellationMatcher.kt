/*
 * Error predicate that returns true exactly when the throwable is a CancellationException, as
 * CancellationFilter does.
 */
package app.home

import app.request.ErrorPredicate
import java.util.concurrent.CancellationException

/**
 * Matches on [CancellationException].
 */
internal class CancellationMatcher : ErrorPredicate {
    override fun test(e: Throwable): Boolean {
        return e is CancellationException
    }
}
