/*
 * Hands WorkManager runs of the push task to PushNotifyTask.instance.execute() on
 * NewsCoroutines.ioScope.
 */
package com.telrenia.android.localnews.core.push.task

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util3.NewsCoroutines
import kotlinx.coroutines.launch

/**
 * BackgroundWorker: 通过WorkManager执行推送任务.
 */
class BackgroundWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        NewsCoroutines.ioScope.launch {
            PushNotifyTask.instance.execute()
        }
        // Success returns once the coroutine is launched, before execute() finishes.
        return Result.success()
    }

}
