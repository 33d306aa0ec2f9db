package manager

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.Stack

/**
 * Onboarding screens still open, held weakly, so the main screen can finish them.
 */
class ActivityStack {
    var activities: Stack<WeakReference<Activity>> = Stack()

    companion object {
        var instance: ActivityStack? = null
    }
}
