package analytics.event

/**
 * The report run ActivityTracker schedules after an activity is destroyed. No code in the tree
 * shows what it sends, so the run does nothing yet.
 */
object AttributionTracker {
    @JvmField
    val reportTask = Runnable { }
}
