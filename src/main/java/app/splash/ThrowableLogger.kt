/*
 * Error callback that takes a Throwable and only calls toString on it.
 */
package app.splash

internal object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.toString()
    }
}
