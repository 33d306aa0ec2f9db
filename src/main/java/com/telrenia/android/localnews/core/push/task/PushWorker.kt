/*
 * Sends a normal push from a WorkManager run through PushNotifyTask.instance.runNormalPush().
 * doWork waits on an IO-dispatched runBlocking, so the worker ends only after the checks and the
 * push finish. The first run in a process only sets initialized. Later runs push only when
 * notifications are enabled, launchForceUpdatePkg returns false, no activity is in the foreground,
 * NewsApplication.isPortrait holds and isRefreshWithinTenSeconds() returns false.
 */
package com.telrenia.android.localnews.core.push.task

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.settings.ForceUpdate
import app.util3.NewsCoroutines
import com.blankj.utilcode.util.NotificationUtils
import app.util3.isRefreshWithinTenSeconds
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.NewsApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * PushWorker: 通过WorkManager执行推送.
 */
class PushWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        /**
         * Per-process flag, so the first run after each process start skips the push.
         */
        var initialized = false
    }

    override fun doWork(): Result {
        // The push runs on IO, as before, while doWork waits for it.
        runBlocking(Dispatchers.IO) {
            if (initialized) {
                val context: Context = NewsApplication.INSTANCE.applicationContext
                if (NotificationUtils.areNotificationsEnabled()) {
                    if (ForceUpdate.launchForceUpdatePkg(NewsApplication.INSTANCE)) {
                        return@runBlocking
                    }
                    if (!ActivityTracker.hasForegroundActivity && NewsApplication.isPortrait) {
                        if (isRefreshWithinTenSeconds()) {
                            isRefreshWithinTenSeconds()
                        } else {
                            val appContext: Context = NewsApplication.INSTANCE.applicationContext
                            // Checked again right before pushing, and isStopped skips the push
                            // once WorkManager has stopped this worker.
                            if (NotificationUtils.areNotificationsEnabled() && !isStopped) {
                                PushNotifyTask.instance.runNormalPush()
                            }
                        }
                    }
                }
            } else {
                initialized = true
            }
        }
        return Result.success()
    }

}
