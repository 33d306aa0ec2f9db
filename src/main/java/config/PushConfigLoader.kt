package config

import android.content.Context
import tasks.TaskRunner

/** Starts the push checks: the callback decides which push jobs run. */
object PushConfigLoader {
    fun load(context: Context, callback: TaskRunner.TaskCallback) {
        callback.execute(TaskRunner.TaskContext(context))
    }
}
