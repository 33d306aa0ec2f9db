package app.request

import java.util.concurrent.CancellationException

/**
 * Options of one request: whether its failure is shown, and which failures are dropped silently.
 */
data class ProviderRequest(
    val showError: Boolean = true,
    val errorPredicate: ErrorPredicate = ErrorPredicate { it is CancellationException },
)
