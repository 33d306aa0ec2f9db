package app.home

/**
 * Error callback of the popup recommendation request; the error is not handled further.
 */
internal object LogErrorBlock : (Throwable) -> Unit {
    /**
     * Only turns the error into text; it is neither rethrown nor posted.
     */
    override fun invoke(e: Throwable) {
        e.toString()
    }
}
