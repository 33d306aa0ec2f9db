package analytics.executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs analytics work off the caller's thread, one task at a time in the order given.
 */
object AnalyticsExecutor {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
