package app.scheduler

import executors.TaskExecutors
import java.util.concurrent.TimeUnit

/**
 * Runs a task on the shared scheduler: times runs, the first after delay ms and each next one
 * delay ms after the previous.
 */
object TaskScheduler {
    @JvmStatic
    fun schedule(task: Runnable, delay: Long, times: Int) {
        for (i in 1..times) {
            TaskExecutors.instance.scheduler.schedule(task, delay * i, TimeUnit.MILLISECONDS)
        }
    }
}
