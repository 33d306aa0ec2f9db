package app.util3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver as q_2

internal class LifecycleObserverRemover(
    val lifecycle: Lifecycle,
    val observer: q_2
) : (Throwable?) -> Unit {
    /**
     * The throwable is ignored: the same lifecycle call runs after normal and failed completion.
     */
    override fun invoke(p1: Throwable?) {
        lifecycle.removeObserver(observer)
    }
}
