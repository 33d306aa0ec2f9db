/*
 * Tracks screen-on, screen-off and unlock broadcasts in companion flags and drives push work
 * accordingly. Screen-on is debounced against lastSyncTime from NewsApplication's companion; it
 * then records the keyguard state and refreshes the resident push. Screen-off clears screenOn and
 * pushEnabled, resets PushWorker.initialized and cancels work tagged PushWorker. Unlock is
 * debounced by its own timestamp; it then sets both flags back, runs unlockPush on the IO scope
 * and replaces the unique PushWorker request.
 */
package app.auth2

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.NewsApplication.Companion.lastSyncTime
import com.telrenia.android.localnews.core.push.task.PushNotifyTask
import app.push3.unlockPush
import com.telrenia.android.localnews.core.push.task.PushWorker
import kotlinx.coroutines.launch

class ScreenStateReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Written only by this receiver: set on screen-on and unlock, cleared on screen-off.
         */
        var screenOn = true

        //默认开启
        var pushEnabled = true
        /**
         * Both branches of each check assign isKeyguardLocked, so this holds the lock state seen
         * at the last screen-on or screen-off.
         */
        var keyguardLocked = false
        /**
         * Starting at 0 makes the first unlock's time difference far above 8999, so it is never
         * skipped.
         */
        private var lastUnlockTime = 0L
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            //点亮屏幕
            Intent.ACTION_SCREEN_ON -> {
                try {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Skips a screen-on within 10 s of the last sync; a difference of 0 or a
                    // negative one is not skipped. Example: lastSyncTime 1000 and now 5000 gives
                    // 4000, which is in range, so the broadcast returns.
                    if (currentTimeMillis - lastSyncTime in 1..9999) {
                        return
                    }
                    // Updated before the keyguard lookup, so a later exception still throttles the
                    // next screen-on.
                    lastSyncTime = currentTimeMillis
                    var keyguardManager =
                        context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    if (keyguardManager.isKeyguardSecure || keyguardManager.isKeyguardLocked ||
                        keyguardManager.isDeviceLocked || keyguardManager.isDeviceSecure
                    ) {
                        keyguardLocked = keyguardManager.isKeyguardLocked
                    } else {
                        keyguardLocked = keyguardManager.isKeyguardLocked
                    }
                    screenOn = true
                    PushNotifyTask.instance.refreshResidentPush()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            //熄灭屏幕
            Intent.ACTION_SCREEN_OFF -> {
                try {
                    val keyguardManager =
                        context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    if (keyguardManager.isKeyguardSecure || keyguardManager.isKeyguardLocked ||
                        keyguardManager.isDeviceLocked || keyguardManager.isDeviceSecure
                    ) {
                        keyguardLocked = keyguardManager.isKeyguardLocked
                    } else {
                        keyguardLocked = keyguardManager.isKeyguardLocked
                    }
                    screenOn = false
                    pushEnabled = false
                    // Resetting this and cancelling the tagged work means no push worker stays
                    // scheduled while the screen is off.
                    PushWorker.initialized = false
                    WorkManager.getInstance(context)
                        .cancelAllWorkByTag("PushWorker")
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            //解锁，进入Launcher
            Intent.ACTION_USER_PRESENT -> {
                //防止重复统计，两次间隔9秒内不处理
                if (System.currentTimeMillis() - lastUnlockTime in 1..8999) {
                    return
                }
                // Example: an unlock at time t, then another at t+5000, gives 5000 in 1..8999, so
                // the second is ignored; one at t+9000 is handled.
                lastUnlockTime = System.currentTimeMillis()
                screenOn = true
                pushEnabled = true
                // Launched without waiting, so unlockPush may run after the worker below has been
                // enqueued.
                NewsCoroutines.ioScope.launch {
                    PushNotifyTask.instance.unlockPush()
                }
                // Cancelling first and then enqueuing with REPLACE leaves at most one unique
                // PushWorker; its PushWorker tag lets the screen-off branch cancel it.
                WorkManager.getInstance(context)
                    .cancelUniqueWork("PushWorker")
                val request =
                    OneTimeWorkRequest.Builder(PushWorker::class.java).addTag("PushWorker")
                        .build()
                WorkManager.getInstance(context)
                    .enqueueUniqueWork("PushWorker", ExistingWorkPolicy.REPLACE, request)
            }
        }
    }
}
