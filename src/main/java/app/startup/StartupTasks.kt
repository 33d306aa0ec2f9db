package app.startup

import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.service.NotificationService

/**
 * The start-up work NewsApplication runs once the process is up.
 */
object StartupTasks {
    /**
     * Analytics and reporting set-up, then (3 s later, in DelayedInit) the delayed checks.
     */
    suspend fun initInBackground(application: NewsApplication) {
        MainProcessInit(application).run()
        DelayedInit(application).run()
    }

    /**
     * Starts the resident notification service unless it already runs.
     */
    fun initOnMainThread(application: NewsApplication) {
        NotificationService.startIfNotRunning(application)
    }
}

/**
 * The checks that wait until start-up has settled: FCM token re-registration and the desk shortcut.
 */
suspend fun NewsApplication.initDelay() {
    FcmTokenChecker().check()
    AppShortcutCheck(this).run()
}
