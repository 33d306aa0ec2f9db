package app.startup

/**
 * The step ActivityTracker starts when the app goes to the background. No code in the tree shows
 * what it polls, so the step does nothing yet.
 */
object PollingTask {
    @JvmStatic
    fun start(arg: Any?) {
    }
}
