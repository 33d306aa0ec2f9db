package tasks

import android.content.Context

/** Runs a unit of work handed over as a TaskCallback, with the context it was started from. */
object TaskRunner {
    class TaskContext(val context: Context)

    interface TaskCallback {
        fun execute(context: TaskContext)
    }
}
