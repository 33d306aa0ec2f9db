package startup

import analytics.event.Analytics
import scheduler.FlushScheduler

/** Once the splash has reported its common params, asks for the pending event reports to be sent. */
object StartupSync {
    fun sync() = FlushScheduler.schedule(Analytics.instance.context, -1, 3)
}
