package tasks

import android.content.Context
import nl.c_2

/** Runs a deferred deep link's follow-up task with the application context, then hands on to its callback. */
object DeepLinkTasks {
    fun dispatch(context: Context, callback: c_2.c_3) {
        callback.a(c_2.d_2(context))
    }
}
