/*
 * Returns true only for CancellationException and its subclasses, false for any other throwable.
 */
package app.home

import app.request.ErrorPredicate
import java.util.concurrent.CancellationException

class CancellationPredicate : ErrorPredicate {
    override fun test(e: Throwable): Boolean = e is CancellationException
}
