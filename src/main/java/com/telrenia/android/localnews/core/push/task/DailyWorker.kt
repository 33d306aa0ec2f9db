/*
 * Sets a one-time initialization flag from a WorkManager run; doWork does no other work.
 */
package com.telrenia.android.localnews.core.push.task

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util3.NewsCoroutines
import kotlinx.coroutines.launch

/**
 * DailyWorker: 通过WorkManager执行, 首次运行时只记录初始化标记.
 */
class DailyWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        /**
         * Process-wide flag that is set inside the launched coroutine on the first run and never
         * cleared here; it is separate from PushWorker.initialized.
         */
        var initialized = false
    }

    override fun doWork(): Result {
        NewsCoroutines.ioScope.launch {
            if (!initialized) {
                initialized = true
            }
        }
        return Result.success()
    }

}
