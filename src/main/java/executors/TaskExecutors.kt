package executors

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * Shared executors; scheduler runs the delayed and periodic tasks.
 */
class TaskExecutors private constructor() {
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    companion object {
        @JvmStatic
        val instance: TaskExecutors by lazy { TaskExecutors() }
    }
}
