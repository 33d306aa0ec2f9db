package manager

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.Stack

/**
 * Screens kept by weak reference so one can later be found and finished.
 */
class ActivityStack {
    var activities: Stack<WeakReference<Activity>> = Stack()

    companion object {
        var instance: ActivityStack? = null
    }
}
