/*
 * Room invalidation observer for the given table names that runs the supplied callback each time
 * those tables change.
 */
package observer

import androidx.room.InvalidationTracker
import java.util.concurrent.atomic.AtomicBoolean

class TableObserver(ss: Array<String>, val onInvalidated: () -> Unit) : InvalidationTracker.Observer(ss) {
    val invoked = AtomicBoolean(false)

    override fun onInvalidated(tables: Set<String>) {
        onInvalidated()
    }
}
