/*
 * Returns true only for CancellationException and its subclasses; any other error gives false.
 */
package app.home

import app.request.ErrorPredicate
import java.util.concurrent.CancellationException

class ReloadCancelPredicate : ErrorPredicate {
    override fun test(e: Throwable): Boolean = e is CancellationException
}
