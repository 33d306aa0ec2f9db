package app.home

import app.request.ErrorPredicate
import java.util.concurrent.CancellationException

class CancellationPredicate : ErrorPredicate {
    /**
     * Matches CancellationException and any subclass, since the check uses is.
     */
    override fun matches(e: Throwable): Boolean = e is CancellationException
}
