/*
 * On a RestartAppCommand it launches DelayedNewsTabCoroutine in the activity's lifecycle scope. It
 * then starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP and kills the current
 * process, so the app comes back in a new process. Any failure is reported to ErrorReporter under
 * restartApplication.
 */
package app.base

import android.content.Context
import android.content.Intent
import android.os.Process
import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.core.eventbus.RestartAppCommand
import com.telrenia.android.localnews.ui.MainActivity
import app.util3.ErrorReporter
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

/**
 * Handles RestartAppCommand events.
 */
internal class RestartAppHandler(private val activity: MainActivity) : Lambda<Unit>(1), (RestartAppCommand) -> Unit {
    override fun invoke(restartAppCommand: RestartAppCommand) {
        activity.lifecycleScope.launch(block = DelayedNewsTabCoroutine(activity))
        val context: Context = activity
        try {
            val launchIntentForPackage =
                context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (launchIntentForPackage != null) {
                context.packageName
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(launchIntentForPackage)
                // The kill follows startActivity; with no launch intent, nothing is started and
                // the process keeps running.
                Process.killProcess(Process.myPid())
            }
        } catch (e: Throwable) {
            ErrorReporter.report("restartApplication", e)
        }
    }
}
