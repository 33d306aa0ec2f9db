/*
 * Error callback that discards every throwable it receives and does nothing.
 */
package app.home

private object IgnoreErrorHandler : ((Throwable) -> Unit) {
    override fun invoke(error: Throwable) {
    }
}
