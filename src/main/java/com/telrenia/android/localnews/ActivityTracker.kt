/*
 * Tracks the app's activity lifecycle to decide when the app enters or leaves the foreground, and
 * reacts to each switch. Every start raises startedCount and every stop lowers it; leaving the
 * foreground needs the count to reach zero right after a pause with no resume since. Returning
 * after at least a minute away reopens the splash transition screen. Returning after 30 minutes
 * also posts a home refresh. Leaving can queue a local push chosen from the last resumed screen
 * and saved storage flags. The shared foreground state lives in the companion, so other code reads
 * it without holding this instance.
 */
package com.telrenia.android.localnews

import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ads.AdInitState
import app.ads3.AdHelper
import app.api.UserCenter as UserCenter2
import analytics.event.AttributionTracker
import app.config.SessionHolder as SessionTracker
import app.util3.DeviceUtils
import app.eventbus.EventBus as FlowEventBus
import app.eventbus.EventBusHolder as FlowEventBusHolder
import app.scheduler.TaskScheduler
import app.settings.ForceUpdate
import app.startup.PollingTask
import app.tts.TtsPlayer
import app.util3.NewsCoroutines
import app.util.ToastUtil
import app.util3.TtsHolder
import com.telrenia.android.localnews.core.eventbus.RefreshHomeEvent
import com.telrenia.android.localnews.core.push.task.PushNotifyTask as BackgroundPushTask
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.rsp.pay.UserPower
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import com.telrenia.android.localnews.ui.splash.NewGuideLocationActivity
import com.telrenia.android.localnews.ui.splash.SplashActivity
import com.telrenia.android.localnews.ui.splash.SplashTransitionActivity
import com.jalvator.ads.optAdApi.OptAdSdk
import com.tencent.mmkv.MMKV
import java.util.ArrayList
import db.GsonHolder as GsonProvider
import kotlinx.coroutines.launch

/**
 * NewsApplication registers one instance of this class and fills excludedActivities before
 * registering it.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Marks a cold start when a non-excluded activity is created while the app is not in the
     * foreground; onActivityStopped clears the flag when the app goes to the background. If the
     * class name can't be read, the null name is never in the list, so the activity counts as
     * non-excluded.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (!excludedActivities.contains(
                runCatching {
                    activity.javaClass.name
                }.getOrNull()
            ) && !isAppLaunching
        ) {
            isColdStart = true
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Each destroyed activity schedules the attribution report task again, with the arguments
        // 3000 and 1.
        TaskScheduler.schedule(AttributionTracker.reportTask, 3000, 1)
    }

    companion object Holder {
        /**
         * Foreground flag: onActivityStarted sets it for any non-excluded activity, and
         * onActivityStopped clears it only on the switch to the background.
         */
        @JvmField
        var isAppLaunching = false

        /**
         * Set while a day/night switch relaunches the screens; the version answer MainActivity gets
         * again then is dropped once (VersionCheckHandler). Not the foreground flag above.
         */
        @JvmField
        var isDayNightRelaunching = false

        /**
         * Stays true from the first tracked creation while in the background until the next switch
         * to the background.
         */
        @JvmField
        var isColdStart = false

        @JvmField
        var isAppOnBackendHome = false

        /**
         * The last app-package activity other than the splash screen to be resumed; it is not
         * cleared when that activity stops.
         */
        @JvmField
        var currentActivity: Activity? = null

        /**
         * The last resumed activity in the app package, splash screens included; the background
         * push logic reads it to tell whether the user left during splash or location setup.
         */
        @JvmField
        var lastActivity: Activity? = null

        /**
         * Only read here: while it is null the splash-exit path tries the deep-link or default
         * push, and once it is set that path shows the retain push.
         */
        @JvmField
        var lastPushTime: Long? = null

        /**
         * Holds each resumed app activity at most once; a stopped activity is removed, and the
         * list is emptied when the app goes to the background.
         */
        @JvmField
        val activeActivities = ArrayList<Activity>()

        /**
         * Only read here: when false and the last screen was not splash or setup, going to the
         * background shows the default push.
         */
        @JvmField
        var isSplashFinished = true

        /** Whether the app is in the foreground (isAppLaunching), under the names callers read it by. */
        @JvmStatic
        val isForegroundStarted: Boolean
            get() = isAppLaunching
        val isForeground: Boolean
            get() = isAppLaunching
        val hasForegroundActivity: Boolean
            get() = isAppLaunching
    }

    /**
     * Counts every start and stop, excluded push screens included, so those screens still hold the
     * app "started" while visible.
     */
    var startedCount = 0
    /**
     * Zero until the app first goes to the background; the back-home checks skip while it is zero,
     * so the first launch never counts as a long absence.
     */
    var backgroundStartTime: Long = 0
    /**
     * Names of activities that must not switch the app to foreground.
     */
    val excludedActivities = arrayListOf<String>()
    /**
     * True after a pause and false after a resume; going to the background needs it true, so a
     * stop caused by another app screen coming up does not count.
     */
    var isPausing = true

    //记录所有活动的Activity
    private fun addActivity(activity: Activity) {
        // Duplicate resumes of the same activity keep a single entry.
        if (!activeActivities.contains(activity)) {
            activeActivities.add(activity)
        }
        currentActivity = activity
        // Syncs the player's playing state with the speaking engine each time a screen comes up,
        // treating a missing engine as not speaking.
        val speaking = TtsHolder.tts?.isSpeaking ?: false
        TtsPlayer.setPlaying(speaking)
    }

    /**
     * Records the resumed screen for the push logic and the current-activity list, then marks that
     * no pause is pending.
     */
    override fun onActivityResumed(activity: Activity) {
        if (activity.javaClass.name.startsWith("com.telrenia.android.localnews")) {
            lastActivity = activity
        }
        if (activity !is SplashActivity) {
            // The labelled return leaves only this block, so isPausing below is still reset for
            // activities outside the package.
            with(activity) pause@ {
                if (!this.javaClass.name.startsWith("com.telrenia.android.localnews")) {
                    return@pause
                }
                addActivity(this)
            }
        }
        isPausing = false
    }


    override fun onActivityStarted(activity: Activity) {
        // Counted before the exclusion check, so push entry screens also keep the count above
        // zero.
        startedCount++
        val isBackHome: Boolean
        if (!excludedActivities.contains(runCatching {
                activity.javaClass.name
            }.getOrNull())
        ) {
            // True only for the first tracked start since the app left the foreground, because the
            // flag is raised right after.
            isBackHome = !isAppLaunching
            isAppLaunching = true
            // Runs on any tracked start while the ad SDK is not initialised, not only on a return
            // to the app.
            if (!OptAdSdk.isInitialize()) {
                val application = NewsApplication.appHelper.getInstance()
                AdInitState.result = AdHelper.initSdk(application)
                val power: UserPower? = UserCenter2.getUserPower()
                // Ads are preloaded only for non-VIP users whose phone is unlocked; a missing user
                // power counts as non-VIP.
                if (power?.isVip() != true && !DeviceUtils.isPhoneLocked(
                        NewsApplication.appHelper.getInstance().getSystemService(
                            Context.KEYGUARD_SERVICE
                        ) as KeyguardManager
                    )
                ) {
                    AdHelper.preloadAds("")
                }
            }
        } else {
            isBackHome = false
        }
        // Excluded screens set isBackHome to false, so opening a push entry screen does not run
        // the return handling.
        if (isBackHome) {
            NewsApplication.isInForeground = true
            // trace 更新App是否在前台
            SessionTracker.session?.updateSessionForeground()
            val stayHomeTime = System.currentTimeMillis() - backgroundStartTime
            // 距离上次离开app超过1分钟
            if (stayHomeTime >= 60 * 1000 && backgroundStartTime != 0L && activity !is SplashActivity && activity !is SplashTransitionActivity) {
                Intent(activity, SplashTransitionActivity::class.java).also {
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(it)
                }
            }
            // 间隔30分钟
            if (stayHomeTime >= 30 * 60 * 1000 && backgroundStartTime != 0L) {
                val event = RefreshHomeEvent()
                val bus = FlowEventBusHolder.getBus() as FlowEventBus?
                if (bus != null) {
                    // Posted under the event's class name, and skipped when no bus is held.
                    bus.getChannel(false).post(RefreshHomeEvent::class.java.name, event)
                }
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Removed on every stop, so the list only holds screens that have not stopped.
        startedCount--
        activeActivities.remove(activity)
        // Example: A pauses, B starts (count 2), A stops (count 1) with no switch; when B pauses
        // and stops the count is 0 and isPausing is true, so the app is treated as gone to the
        // background.
        if ((startedCount == 0) && isAppLaunching && isPausing) {
            // 监听从前台切到后台
            isColdStart = false
            isAppLaunching = false
            // The time the next return measures its absence from.
            backgroundStartTime = System.currentTimeMillis()
            val scope = NewsCoroutines.globalScope
            // Started in the global scope so it is not tied to the stopping activity.
            scope.launch {
                PollingTask.start(null)
            }

            // No background push is shown while the force-update block is active.
            if (!ForceUpdate.isStopped()) {
                if (!isAppLaunching && com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled()) {
                    // Resets the shown flag each time the app leaves, before a push is chosen.
                    BackgroundPushTask.isPushShown = false
                    // Background pushes are chosen only when the app was in portrait, as kept by
                    // onConfigurationChanged.
                    if (NewsApplication.isPortrait) {
                        val resumeActivity = lastActivity
                        // Leaving from the splash or location setup screen picks the deep-link,
                        // default or retain push.
                        if (resumeActivity != null && (resumeActivity is SplashActivity || resumeActivity is NewGuideLocationActivity)) {
                            if (lastPushTime == null) {
                                val hasReportDeepLink =
                                    try {
                                        MMKV.defaultMMKV().decodeBool("deep_link_push", false)
                                    } catch (e: Exception) {
                                        e.toString()
                                        false
                                    }
                                var deepLinkNewsTemp: News? = null
                                // The saved deep-link news is tried only until the flag is stored,
                                // so at most one deep-link push is shown per install.
                                if (!hasReportDeepLink) {
                                    deepLinkNewsTemp = try {
                                        var deepLinkNews = ""
                                        try {
                                            val savedNews = MMKV.defaultMMKV().decodeString("deep_link_news")
                                            if (savedNews != null) {
                                                deepLinkNews = savedNews
                                            }
                                        } catch (e: Exception) {
                                            e.toString()
                                        }
                                        // A missing entry leaves the text empty; anything that
                                        // does not parse into a News leaves deepLinkNewsTemp null
                                        // and falls through to the default push.
                                        GsonProvider.getGson().fromJson(
                                            deepLinkNews, News::class.java
                                        )
                                    } catch (e: Exception) {
                                        e.toString()
                                        null
                                    }

                                    // The flag is stored only when a news item was read, so a
                                    // failed read is tried again on the next exit.
                                    if (deepLinkNewsTemp != null) {
                                        try {
                                            MMKV.defaultMMKV().encode("deep_link_push", true)
                                        } catch (e: Exception) {
                                            e.toString()
                                        }
                                        deepLinkNewsTemp.id
                                        deepLinkNewsTemp.toString()
                                    }
                                }

                                // The default push runs in a coroutine, while the deep-link push
                                // is called directly on this thread.
                                if (deepLinkNewsTemp == null) {
                                    val pushTask = BackgroundPushTask.instance
                                    scope.launch {
                                        pushTask.showDefaultPush()
                                    }
                                } else {
                                    BackgroundPushTask.instance.showDeepLinkPush(deepLinkNewsTemp)
                                }
                            } else {
                                val pushTask = BackgroundPushTask.instance
                                // Guarded by the task's own flag, so the retain push is started at
                                // most once while that flag stays set.
                                if (!pushTask.isRetainPushStarted) {
                                    pushTask.isRetainPushStarted = true
                                    scope.launch {
                                        pushTask.showRetainPush()
                                    }
                                }
                            }
                        } else if (!isSplashFinished) {
                            val pushTask = BackgroundPushTask.instance
                            scope.launch {
                                pushTask.showDefaultPush()
                            }
                        }
                    }
                }
            }
            // Cancels any showing toast and drops the held toast so it is not kept while in the
            // background.
            ToastUtil.cancel()
            ToastUtil.toast = null

            // Done after the push choice, which reads only lastActivity, not this list.
            activeActivities.clear()
            NewsApplication.isInForeground = false
            SessionTracker.session?.updateSessionBackground()
            // The time the app left from a news detail or link screen is kept for other code.
            if (activity is NewsDetailActivity || activity is NewsLinkActivity) {
                NewsApplication.lastDetailExitTime = System.currentTimeMillis()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Marks the pause that onActivityStopped needs before it counts a stop as leaving the app.
        isPausing = true
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

}
