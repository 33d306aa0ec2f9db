/*
 * Suspends 300 ms, then switches to the main dispatcher and asks the activity's dialog queue to
 * show its next dialog.
 */
package app.base

import com.telrenia.android.localnews.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 弹出弹窗队列
 */
internal suspend fun MainActivity.addDialogsCoroutine() {

    Thread.currentThread().name

    delay(300)
    withContext(Dispatchers.Main) {
        // 正常弹窗
        dialogQueue.showNext()
    }
}
