/*
 * Predicate that is true only when the error is a CancellationException.
 */
package app.home

import java.util.concurrent.CancellationException

private class CancellationErrorFilter : ((Throwable) -> Boolean) {
    override fun invoke(error: Throwable): Boolean {
        return error is CancellationException
    }
}
