package tasks

import android.content.Context

/** Runs a deferred deep link's follow-up task with the application context, then hands on to its callback. */
object DeepLinkTasks {
    fun dispatch(context: Context, callback: DeepLinkTask.Callback) {
        callback.onComplete(DeepLinkTask.Data(context))
    }
}
