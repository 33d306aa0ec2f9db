package app.log

import android.content.Context

/**
 * Holds the context the app's logging runs against; set once, when the process starts.
 */
object LogService {
    var context: Context? = null

    fun init(context: Context) {
        this.context = context
    }
}
