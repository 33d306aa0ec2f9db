/*
 * Runs a long-lived background service that, when notifications are allowed, goes to the
 * foreground with a refresh notification. It listens for in-app broadcasts (resident refresh,
 * notification id, push replacement and optional TTS playback controls) and for system screen and
 * connectivity changes. onCreate registers these receivers and schedules one refresh broadcast
 * five seconds later on an IO coroutine that switches to Main. onDestroy unregisters them, guarded
 * by receiversRegistered so that an early stop from ForceUpdate skips that step. onStartCommand
 * promotes the service to the foreground, enables the WatchDogService component and returns
 * START_STICKY. The companion helpers start or restart the service from outside after the same
 * ForceUpdate and notification checks.
 */
package com.telrenia.android.localnews.service

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Binder
import android.os.IBinder
import androidx.core.content.ContextCompat
import app.auth2.NetworkStateReceiver
import app.auth2.PushReplaceReceiver
import app.auth2.ScreenStateReceiver
import app.base.BaseService
import app.language.LanguageManager
import app.notify.NotificationIdReceiver
import app.notify.ResidentRefreshReceiver
import app.notify.TTSPushReceiver
import app.notify.TtsUtteranceListener
import app.push.notify.NotificationHelper
import app.scope.ScopeFactory
import app.settings.ForceUpdate
import app.util3.DeviceUtils
import app.util3.NewsCoroutines
import app.util3.TtsHolder
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.daemon.service.WatchDogService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationService : BaseService() {

    /**
     * Starts false and is set from isForegroundAllowed() only while notifications are enabled;
     * once true, nothing here sets it back to false.
     */
    private var foregroundEnabled = false

    private var screenReceiver: ScreenStateReceiver? = null
    private var mediaReceiver: TTSPushReceiver? = null
    private val localReceiver = NotificationIdReceiver()
    private val refreshReceiver = ResidentRefreshReceiver()

    // 网络变化的监听
    private var connectivityReceiver: NetworkStateReceiver? = NetworkStateReceiver()

    private var pushReceiver = PushReplaceReceiver()

    // 后台定时器任务
    private var serviceJob: Job? = null

    /**
     * True only once onCreate has passed the ForceUpdate check; onDestroy returns early while it
     * is false.
     */
    private var receiversRegistered = false

    override fun onCreate() {
        super.onCreate()

        // Returning here leaves receiversRegistered false, so the onDestroy that follows skips
        // every unregisterReceiver call.
        if (ForceUpdate.isStopped()) {
            stopSelf()
            return
        }
        receiversRegistered = true

        if (NotificationUtils.areNotificationsEnabled()) {
            foregroundEnabled = isForegroundAllowed()
        }
        ContextCompat.registerReceiver(
            this,
            refreshReceiver,
            IntentFilter("com.telrenia.android.localnews.kr.resident.refresh"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            localReceiver,
            IntentFilter("INTENT_KEY_FROM"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            pushReceiver,
            IntentFilter("NEWS_PUSH_REPACE_ACTION"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // The playback-control receiver exists only when TTS playback is allowed; otherwise
        // mediaReceiver stays null, and onDestroy's null check skips it.
        if (DeviceUtils.isPlayTtsAllowed()) {
            val tts = TTSPushReceiver().also { mediaReceiver = it }
            val filter = IntentFilter()
            filter.addAction("com.telrenia.android.localnews.kr_INTENT_KEY_PLAY") // 播放
            filter.addAction("com.telrenia.android.localnews.kr_INTENT_KEY_PRE") // 上一条
            filter.addAction("com.telrenia.android.localnews.kr_INTENT_KEY_NEXT") // 下一条
            filter.addAction("com.telrenia.android.localnews.kr_INTENT_KEY_STOP") // 结束播放
            filter.addAction("com.telrenia.android.localnews.kr_INTENT_KEY_PAUSE") // 暂停播放
            ContextCompat.registerReceiver(this, tts, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            // The same receiver instance that gets the control broadcasts is handed to the
            // utterance listener kept in TtsHolder.
            TtsHolder.secondaryListener = TtsUtteranceListener(tts)
        }
        // A failure here is only printed, so the connectivity receiver and the delayed refresh
        // below are still set up.
        try {
            screenReceiver = ScreenStateReceiver()
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            filter.addAction(Intent.ACTION_USER_PRESENT)
            screenReceiver?.let { registerReceiver(it, filter) }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        // One-shot job that waits 5000 ms and then sends the resident refresh action, the same
        // action refreshReceiver was registered for above, on the main thread. onDestroy cancels
        // it, so a service destroyed within those five seconds does not send it.
        serviceJob = ScopeFactory.create(Dispatchers.IO, Dispatchers.IO, NewsCoroutines.context).launch {
            delay(5000)
            withContext(Dispatchers.Main) {
                sendBroadcast(Intent("com.telrenia.android.localnews.kr.resident.refresh"))
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        // Every resource this service resolves goes through the context returned by
        // LanguageManager.wrapContext.
        super.attachBaseContext(LanguageManager.wrapContext(base))
    }

    override fun onBoot() {
        // empty
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (NotificationUtils.areNotificationsEnabled()) {
            // This only moves false to true; a later false from isForegroundAllowed() leaves the
            // flag as it was.
            if (!foregroundEnabled && isForegroundAllowed()) {
                foregroundEnabled = true
            }

            // Runs on every start command with the same id 10001, so repeated starts replace one
            // notification instead of adding more; failures are only printed.
            try {
                startForeground(
                    10001,
                    NotificationHelper.buildRefreshNotification(this)
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            // Enables the WatchDogService component while holding this service's monitor;
            // DONT_KILL_APP keeps the app process alive through the state change, and any failure
            // is dropped.
            synchronized(this) {
                try {
                    packageManager.setComponentEnabledSetting(
                        ComponentName(applicationContext, WatchDogService::class.java),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )
                } catch (ignore: Throwable) {
                }
            }
        } else {
            // Without notification permission the service asks to stop, yet handleStart below
            // still runs for this start command.
            stopSelf()
        }
        handleStart(intent, flags, startId)
        return START_STICKY
    }

    override fun onReady() {
    }

    override fun onIdle() {
    }

    override fun onDestroy() {
        // Runs before the receiversRegistered check, so it also happens when onCreate stopped
        // early.
        detachService(null)
        if (!receiversRegistered) return
        unregisterReceiver(refreshReceiver)
        unregisterReceiver(localReceiver)
        unregisterReceiver(pushReceiver)
        mediaReceiver?.let { unregisterReceiver(it) }
        screenReceiver?.let {
            unregisterReceiver(it)
        }
        connectivityReceiver?.let { unregisterReceiver(it) }
        serviceJob?.cancel()
    }

    /**
     * Binding clients receive a plain Binder that offers no methods of its own.
     */
    override fun createBinder(): IBinder? = Binder()

    companion object {

        // Starts only if ForceUpdate is not stopped, the service is not already running, and
        // NotificationUtils.areNotificationsEnabled() is true. Exceptions are dropped.
        fun startIfNotRunning(context: Context) {
            try {
                if (!ForceUpdate.isStopped()) {
                    if (!isServiceRunning(context, NotificationService::class.java) &&
                        NotificationUtils.areNotificationsEnabled()
                    ) {
                        context.startService(Intent(context, NotificationService::class.java))
                    }
                }
            } catch (ignored: Exception) {
                // Ignored
            }
        }

        // Compares the class name with each entry from getRunningServices, asking for up to
        // Integer.MAX_VALUE entries; an empty list or any exception gives false.
        fun isServiceRunning(context: Context, clazz: Class<*>): Boolean {
            try {
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val runningServices = activityManager.getRunningServices(Integer.MAX_VALUE)
                if (runningServices.isNotEmpty()) {
                    for (service in runningServices) {
                        if (service.service.className == clazz.name) {
                            return true
                        }
                    }
                }
            } catch (ignored: Exception) {
                // Ignored
            }
            return false
        }

        // Stops and then starts the service with the same intent, so a running instance is torn
        // down and a fresh one is created. It is skipped under the ForceUpdate and notification
        // checks, and exceptions are printed.
        fun restartService(context: Context) {
            try {
                if (!ForceUpdate.isStopped() && NotificationUtils.areNotificationsEnabled()) {
                    val intent = Intent(context, NotificationService::class.java)
                    context.stopService(intent)
                    context.startService(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
