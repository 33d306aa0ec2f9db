/*
 * Runs a flow collection action and, if it fails, attaches the earlier throwable to the new
 * failure before rethrowing, so neither is lost.
 */
package app.flow

import app.callbacks.ClickCallback
import app.streams.Collector

var level = 2

suspend fun <T> collectWithCatch(collector: Collector<T>, action: ClickCallback<T>, throwable: Throwable?) {

    try {
        action.invoke(collector, throwable)
    } catch (e: Throwable) {
        // Skips the same instance because a throwable cannot suppress itself.
        if (throwable != null && throwable !== e) {
            e.addSuppressed(throwable)
        }

        throw e
    }

}
