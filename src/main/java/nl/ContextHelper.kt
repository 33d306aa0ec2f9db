package nl

import android.content.Context

object ContextHelper {
    /**
     * The application context, so a long-running SDK call does not hold an activity.
     */
    @JvmStatic
    fun wrap(context: Context): Context = context.applicationContext ?: context
}
