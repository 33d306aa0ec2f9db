/*
 * Completion callback that detaches the observer from the lifecycle whenever invoked, with or
 * without an error.
 */
package app.util3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

internal class LifecycleObserverRemover(
    val lifecycle: Lifecycle,
    val observer: LifecycleObserver
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        lifecycle.removeObserver(observer)
    }
}
