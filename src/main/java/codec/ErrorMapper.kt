package codec

import app.request.ErrorPredicate
import java.util.concurrent.CancellationException

/** The error predicate of the push requests: a cancelled call is dropped silently. */
class ErrorMapper : ErrorPredicate {
    override fun test(e: Throwable): Boolean = e is CancellationException
}
