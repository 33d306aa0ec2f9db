package app.request

/**
 * Tells which failures a request drops silently (true) instead of handing them to its error
 * callback; callers pass `{ it is CancellationException }`.
 */
fun interface ErrorPredicate {
    fun test(e: Throwable): Boolean
}
