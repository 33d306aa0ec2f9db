/*
 * Unless CrashGuard marks AnrDetector as ignored, fetches the ActivityManager from the app context
 * and passes it to AnrDetector.checkProcessErrors. Plain exceptions are dropped, and any other
 * throwable goes to CrashGuard.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import app.crash2.CrashGuard
import app.items.AppContextHolder

object AnrCheckTask : Runnable {
    override fun run() {
        if (!CrashGuard.isIgnored(AnrDetector::class.java)) {
            try {
                val activityManager = AppContextHolder.app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                AnrDetector.checkProcessErrors(activityManager)
            } catch (e: Exception) {
                // Exceptions are ignored
            } catch (throwable: Throwable) {
                CrashGuard.handleCrash(throwable, AnrDetector::class.java)
            }
        }
    }
}
