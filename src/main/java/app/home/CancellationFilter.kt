/*
 * Error predicate that returns true only when the throwable is a CancellationException or one of
 * its subclasses.
 */
package app.home

import app.request.ErrorPredicate
import java.util.concurrent.CancellationException

/**
 * Filters out [CancellationException].
 */
internal class CancellationFilter : ErrorPredicate {
    override fun test(e: Throwable): Boolean {
        return e is CancellationException
    }
}
