/*
 * Sets up the app process: a stored first-boot time, the locale-wrapped base context, logging and
 * the crash handler in attachBaseContext, then the main-process start-up in onCreate. Other
 * processes only run the notification helper set-up and return. The main process wires activity
 * tracking, the foreground tracker with its push exclusions, ads, weather units and start-up
 * tasks, and starts background work and remote config on the IO dispatcher. The companion holds
 * the instance and app-wide state that ActivityTracker and other screens read and write.
 * ApplicationHelper configures the notification service helper and exposes the instance under many
 * names.
 */
package com.telrenia.android.localnews

import analytics.event.Analytics
import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.LocaleList
import android.os.Process
import android.text.TextUtils
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.startup.ProcessSettings
import app.ads.AdInitState
import app.ads3.AdHelper
import app.ads3.PaperAdLoadListener
import app.api.UserCenter as UserCenter2
import app.attribution.AttributionManager
import app.config.RemoteConfig
import app.util3.DeviceUtils
import app.dispatch.AppUtils
import app.items.AppContextHolder
import app.language.LanguageManager
import app.lifecycle.AppLifecycleListener
import app.log.LogService
import app.openapp.OpenAppAdLoadListener
import app.process.ProcessObserver
import app.process.ProcessUtils
import app.push.NormalPushActivity
import app.push.WeatherPushActivity
import app.settings.ForceUpdate
import app.settings.ForceUpdateReceiver
import app.splash.SplashAdLoadListener
import app.startup.AppUpgradeListener
import app.startup.StartupConfigCallback
import app.startup.StartupTasks
import app.tracker.GlobalActivityCallbacks
import app.tracker.GlobalActivityTracker
import app.tracker.GlobalActivityTrackerImpl
import app.util3.AppStoreHelper
import app.util3.CrashHandler
import app.util3.MmkvStore
import app.util3.NewsCoroutines
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.telrenia.android.localnews.core.push.task.BackgroundWorker
import com.telrenia.android.localnews.core.push.task.PushWorker
import com.telrenia.android.localnews.fcm.FcmPushActivity
import com.telrenia.android.localnews.model.ImageLoadBean
import com.telrenia.android.localnews.network.rsp.pay.UserPower
import com.telrenia.android.localnews.service.FCMService
import com.telrenia.android.localnews.service.NotificationService
import com.telrenia.android.localnews.ui.NotifySplashActivity
import com.telrenia.android.localnews.ui.push.HotCommentNewsPushActivity
import com.telrenia.android.localnews.ui.push.MorningNightPaperActivity
import com.telrenia.android.localnews.ui.push.RetainNewsPushActivity
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.nszb.NSZB
import com.tencent.mmkv.MMKV
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class NewsApplication : Application() {
    /**
     * Called from attachBaseContext; it must call super.attachBaseContext exactly once, with the
     * locale-wrapped context, so resources follow the app language.
     */
    private fun onCreateStart(base: Context) {
        // 首次安装启动的时间戳记录
        var firstBootTimeStamp = 0
        try {
            firstBootTimeStamp = MMKV.defaultMMKV().decodeInt("key_boot_first_timestamp")
        } catch (e: Exception) {
            e.toString()
        }
        // Zero means no stored time (a missing key decodes as 0), so this runs on the first launch
        // after install and on any launch where the read threw. The time is stored in whole
        // seconds as an Int.
        if (firstBootTimeStamp == 0) {
            firstBootTimeStamp = (System.currentTimeMillis() / 1000).toInt()
            try {
                val mmkv = MMKV.defaultMMKV()
                mmkv.encode("key_boot_first_timestamp", firstBootTimeStamp)
            } catch (e: Exception) {
                e.toString()
            }
            // Announces the first launch with the package name in the extra "pkg".
            val intent = Intent("app_install_broadcaster_filter")
            intent.putExtra("pkg", base.packageName)
            base.sendBroadcast(intent)
        }

        // Remember the system locale before the app locale is applied
        try {
            val locale = LocaleList.getDefault().get(0)
            LanguageManager.systemLocale = locale
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.attachBaseContext(LanguageManager.wrapContext(base))

        try {
            LogService.init(this)
            AppStoreHelper.clearWebViewDataLock(this)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Installed after logging is set up, before any other start-up code runs.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())
        // Runs for every process; it does not touch INSTANCE, which is still unset here.
        appHelper.init(this)

    }

    override fun attachBaseContext(base: Context) {
        // MMKV must be initialised before onCreateStart, which reads and writes the default store.
        MMKV.initialize(base)
        onCreateStart(base)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Kept current so ActivityTracker knows, on leaving, whether the app was in portrait.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    override fun onCreate() {
        super.onCreate()
        val helper = appHelper

        // Set first so the companion getters and ApplicationHelper work for everything below;
        // before this they throw, since INSTANCE is lateinit.
        INSTANCE = this
        val sProcessName = ProcessUtils.getProcessName(this)
        // Only the main process runs the full start-up
        if (TextUtils.isEmpty(sProcessName) || sProcessName != packageName) {
            helper.initAndReport(this, "appStart_sub")
            return
        }
        // While the update-now key exists, the stored auth model is cleared on each main-process
        // start.
        if (MmkvStore.contains("key_update_app_now")) {
            MmkvStore.putString("key_auth_model", null)
        }
        // Sets the upgrade action and kill listener before the receiver is registered.
        ForceUpdate.action = "com.telrenia.android.localnews.kr.upgrade.action"
        ForceUpdate.onKillListener = AppUpgradeListener
        ForceUpdateReceiver.register(this)
        AppContextHolder.application = applicationContext as Application
        NSZB.A(this)

        /** 加载保存的天气单位 */
        var weatherUnit = if ("KR" == "US") 0 else 1
        try {
            // The saved unit replaces the default of 1 when present; a failed read keeps the
            // default.
            weatherUnit = MMKV.defaultMMKV().decodeInt("weather_unit_typeKR", weatherUnit)
        } catch (e: Exception) {
            e.toString()
        }
        WeatherConst.changeUnit(weatherUnit)

        /* Permission guide first install day*/
        if (MmkvStore.getLong("permission_guide_first_day", 0L) == 0L) {
            MmkvStore.putLong(
                "permission_guide_first_day",
                System.currentTimeMillis()
            )
        }
        // Runs on IO; startBackgroundTasks may end the process if the force-update block is
        // active.
        CoroutineScope(Dispatchers.IO + NewsCoroutines.exceptionHandler).launch {
            startBackgroundTasks()
        }
        val lifecycleListener = AppLifecycleListener()
        // The tracker's application must be set before the implementation reads it, and the
        // callbacks are registered on that application before the listener is attached.
        GlobalActivityTracker.application = this
        val trackerImpl = GlobalActivityTrackerImpl()
        GlobalActivityTracker.impl = trackerImpl
        val trackedApplication = GlobalActivityTracker.application
        trackerImpl.application = trackedApplication
        val activityCallbacks = GlobalActivityCallbacks()
        trackedApplication.registerActivityLifecycleCallbacks(activityCallbacks)
        trackerImpl.callbacks = activityCallbacks
        GlobalActivityTracker.listener = lifecycleListener
        (GlobalActivityTracker.impl as GlobalActivityTrackerImpl).listener = lifecycleListener
        Analytics.init(this)
        // Push entry activities do not count as the app being opened
        val activityTracker = ActivityTracker()
        val excludedNames = arrayListOf(
            NotifySplashActivity::class.java.name,
            NormalPushActivity::class.java.name,
            WeatherPushActivity::class.java.name,
            MorningNightPaperActivity::class.java.name,
            HotCommentNewsPushActivity::class.java.name,
            RetainNewsPushActivity::class.java.name,
            FcmPushActivity::class.java.name
        )
        activityTracker.excludedActivities.clear()
        activityTracker.excludedActivities.addAll(excludedNames)
        registerActivityLifecycleCallbacks(activityTracker)
        // The attribution listener is attached only while no install source is stored.
        if (!MmkvStore.contains("key_gy_from")) {
            AttributionManager.listener = ConversionDataListener()
        }
        // Starting value; onConfigurationChanged updates it later.
        isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        ProcessObserver.start(helper.getInstance(), null)
        // The result is kept for later; ActivityTracker repeats this while the SDK is not
        // initialised.
        AdInitState.result = AdHelper.initSdk(this)

        if (!MmkvStore.getBoolean("key_preload_ad", false)) {
            // The flag is stored before loading, so these loads are tried only on the first
            // main-process start, even when the user is VIP or the phone is locked then.
            MmkvStore.putBoolean("key_preload_ad", true)
            val power: UserPower? = UserCenter2.getUserPower()
            // Only non-VIP users with an unlocked phone get the splash, open-app and paper ads
            // loaded.
            if (power?.isVip() != true && !DeviceUtils.isPhoneLocked(
                    helper.getInstance().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                )
            ) {
                AdHelper.splashAd.getPlacementId()
                AdHelper.splashAd.loadAd(false, SplashAdLoadListener())
                AdHelper.openAppAd.getPlacementId()
                AdHelper.openAppAd.loadAd(false, OpenAppAdLoadListener())
                AdHelper.paperAd.getPlacementId()
                AdHelper.paperAd.loadAd(false, PaperAdLoadListener())
            }
        }
        // The settings get the application and logger before the background start-up tasks run.
        val configCallback = StartupConfigCallback()
        ProcessSettings.application = this
        ProcessSettings.busLogger = configCallback
        ProcessSettings.debug = true
        CoroutineScope(Dispatchers.IO + NewsCoroutines.exceptionHandler).launch {
            StartupTasks.initInBackground(this@NewsApplication)
        }
        // The main process reports "appStart"; secondary processes report "appStart_sub".
        helper.initAndReport(this, "appStart")
    }

    private suspend fun startBackgroundTasks() {
        // The background workers are not scheduled while the force-update block is active; the
        // process is killed.
        if (ForceUpdate.isStopped()) {
            Process.killProcess(Process.myPid())
            return
        }

        // Cancelling by tag before each enqueue leaves at most one pending request per tag,
        // whatever earlier starts queued.
        WorkManager.getInstance(this).cancelAllWorkByTag("BackgroundWorker")
        val backgroundRequest = OneTimeWorkRequest.Builder(BackgroundWorker::class.java)
            .addTag("BackgroundWorker")
            .build()
        WorkManager.getInstance(this).enqueue(backgroundRequest)
        WorkManager.getInstance(this).cancelAllWorkByTag("PushWorker")
        val pushRequest = OneTimeWorkRequest.Builder(PushWorker::class.java)
            .addTag("PushWorker")
            .build()
        WorkManager.getInstance(this).enqueue(pushRequest)

        // Remote config is set up only once per process
        try {
            if (!RemoteConfig.configReady) {
                // The flag is set before the calls, so a throw below does not lead to another
                // attempt in this process.
                RemoteConfig.configReady = true
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                // 43200 seconds is 12 hours between fetches; the map gives the values used until a
                // fetch is activated.
                val settings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(43200L)
                    .build()
                remoteConfig.setConfigSettingsAsync(settings)
                remoteConfig.setDefaultsAsync(
                    mapOf(
                        "NewsDetails_AD_CDTime" to 60,
                        "LoadPictureDataSwitch" to "0",
                        "AD_ScreenLoad_Time" to "5000",
                        "Sys33_NewUserGuidABTest" to "1",
                        "MetaUnuse" to "1",
                        "MetaLoadStartTime" to "8",
                        "MetaLoadEndTime" to "20",
                        "American_election" to "1",
                        "NewsDetailShowStyle" to "0"
                    )
                )
                // Both results are ignored; the empty listeners only complete the tasks.
                remoteConfig.fetchAndActivate().addOnCompleteListener { }
                FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener { }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Suspends until the main-thread start-up finishes, so the FCM token is fetched after it.
        withContext(Dispatchers.Main) {
            StartupTasks.initOnMainThread(this@NewsApplication)
        }
        FCMService.fetchFcmToken()
    }

    /**
     * App-wide state shared across screens; ActivityTracker writes isInForeground and
     * lastDetailExitTime and reads isPortrait.
     */
    companion object {
        var startFlag = true
        var lastEventTime: Long = -1L
        var lastSyncTime: Long = -1L
        var lastDetailExitTime = 0L

        lateinit var INSTANCE: NewsApplication

        @JvmField
        var isInForeground = false

        @JvmField
        val appHelper = ApplicationHelper()

        @JvmField
        val pendingImageLoads = ArrayList<ImageLoadBean>()

        @JvmField
        val timestamps = HashMap<String, Long>()

        var isPortrait = true

        /** Ids and times of the article being read, kept across screens. */
        var launcherNewsAutoId = -1L
        var launcherNewsId = -1L
        var launcherOpenTime = 0L
        var lastShowTime = 0L
        var readDuration = 0L
        var currentAutoNewsId = -1L
        var currentNewsId = -1L
        var isPushAllowed = true

        /** The application, under the names the rest of the code reads it by. */
        @JvmStatic
        fun getInstance(): NewsApplication = INSTANCE
        @JvmStatic
        fun getContext(): Context = INSTANCE
        @JvmStatic
        fun getAppContext(): Context = INSTANCE
        @JvmStatic
        fun getApplication(): Application = INSTANCE
        fun instance(): NewsApplication = INSTANCE
        fun app(): NewsApplication = INSTANCE
        fun appContext(): Context = INSTANCE
        fun context(): Context = INSTANCE
        fun appHelper(): ApplicationHelper = appHelper
        val instance: NewsApplication
            @JvmName("instanceValue") get() = INSTANCE
        val app: NewsApplication
            @JvmName("appValue") get() = INSTANCE
        val context: Context
            @JvmName("contextValue") get() = INSTANCE
        val appContext: Context
            @JvmName("appContextValue") get() = INSTANCE

        /**
         * Reads the stored day/night setting on each call.
         */
        fun isNightMode(): Boolean = appHelper.isDayNightMode
    }


    /**
     * Sets up the notification service helper and reads the application through INSTANCE.
     */
    class ApplicationHelper {
        /**
         * The context is replaced on every call, but the service class and the 60000 interval are
         * set only on the first.
         */
        fun init(context: Context) {
            try {
                val interval: Int? = 60000
                AppUtils.context = context
                if (!AppUtils.initialized) {
                    AppUtils.initialized = true
                    AppUtils.serviceClass = NotificationService::class.java
                    if (interval != null) {
                        AppUtils.interval = interval
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        /**
         * Reports the process start only while notifications are enabled; errors are printed, not
         * thrown.
         */
        fun initAndReport(context: Context, process: String?) {
            init(context)
            try {
                if (com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled()) {
                    AppUtils.onProcessStart(NotificationService::class.java, process, false)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        /**
         * Throws until onCreate has set INSTANCE.
         */
        fun getInstance(): Application {
            return INSTANCE
        }

        /** The application, under the names the rest of the code reads it by. */
        fun get(): Application = INSTANCE
        fun app(): Application = INSTANCE
        fun application(): Application = INSTANCE
        fun getApplication(): Application = INSTANCE
        fun getContext(): Context = INSTANCE
        fun getAppContext(): Context = INSTANCE
        val app: Application
            @JvmName("appValue") get() = INSTANCE
        val instance: Application
            @JvmName("instanceValue") get() = INSTANCE
        val context: Context
            @JvmName("contextValue") get() = INSTANCE
        val applicationContext: Context
            get() = INSTANCE.applicationContext

        fun getSystemService(name: String): Any? = INSTANCE.getSystemService(name)
        fun getService(name: String): Any? = INSTANCE.getSystemService(name)

        fun isNightMode(): Boolean = isDayNightMode

        val isDayNightMode: Boolean
            get() {
                // Starts false, so a read that throws gives day mode and the later non-null check
                // holds.
                var boolean: Boolean? = false
                try {
                    boolean = MMKV.defaultMMKV().decodeBool("DAY_NIGHT_MODE", false)
                } catch (e: Exception) {
                    e.toString()
                }

                return boolean!!
            }
    }


}
