/*
 * Accepts a Throwable only when it is a java.util.concurrent CancellationException.
 */
package app.home

import app.request.ErrorPredicate
import java.util.concurrent.CancellationException

class PreferenceRetryPredicate : ErrorPredicate {
    override fun test(t: Throwable) = t is CancellationException
}
