/*
 * Matches a throwable only when it is a CancellationException; every other error tests false.
 */
package app.mycontent

import app.request.ErrorPredicate
import java.util.concurrent.CancellationException

class CancellationErrorHandler : ErrorPredicate {
    override fun test(e: Throwable): Boolean {
        return e is CancellationException
    }

}
