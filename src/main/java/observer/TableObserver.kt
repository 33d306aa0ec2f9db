package observer

import app.dispatch.p_2
import java.util.concurrent.atomic.AtomicBoolean

class TableObserver(ss: Array<String>, val onInvalidated: () -> Unit) : p_2.c_2(ss) {
    val invoked = AtomicBoolean(false)

    /**
     * onInvalidated runs on every notification, whichever tables changed.
     */
    override fun a(tables: Set<String>) {
        onInvalidated()
    }
}
