/*
 * Sets up analytics and a guarded banned-IP step when the main process starts. The stored
 * first_interact_booted flag decides UpEventUtils.hasLoaded, and whether Analytics is disabled,
 * before Analytics.instance is given a ReportRegisterListener and initialized with the default
 * language. The analytics block list is then replaced with push and notification entry activities.
 * Unless CrashGuard ignores CheckedRootClickListener, its ban setting is reset and banned IPs are
 * deleted or fetched, with any throwable handed to CrashGuard. Last, the Facebook app link is
 * fetched.
 */
package app.startup

import analytics.event.Analytics
import app.crash2.CrashGuard
import app.items.CheckedRootClickListener
import app.language.LanguageManager
import app.push.NormalPushActivity
import app.push.WeatherPushActivity
import app.util3.ReportRegisterListener
import app.util3.UpEventUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.fcm.FcmPushActivity
import com.telrenia.android.localnews.ui.NotifySplashActivity
import com.telrenia.android.localnews.ui.push.HotCommentNewsPushActivity
import com.telrenia.android.localnews.ui.push.MorningNightPaperActivity
import com.telrenia.android.localnews.ui.push.RetainNewsPushActivity
import com.tencent.mmkv.MMKV

class MainProcessInit(private val application: NewsApplication) {
    suspend fun run() {
        with(application) {
            // If the read throws, the app is treated as not booted, which disables Analytics.
            val firstInteractBooted = try {
                MMKV.defaultMMKV().decodeBool("first_interact_booted", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
            UpEventUtils.hasLoaded = firstInteractBooted
            // This only ever sets disabled to true; a booted flag leaves any earlier value
            // unchanged.
            if (!firstInteractBooted) {
                Analytics.disabled = true
            }
            val analytics = Analytics.instance
            analytics.listener = ReportRegisterListener(this)
            analytics.init(this, LanguageManager.DEFAULT_LANGUAGE)
            val blockActivities = arrayListOf(
                NotifySplashActivity::class.java.name,
                NormalPushActivity::class.java.name,
                WeatherPushActivity::class.java.name,
                MorningNightPaperActivity::class.java.name,
                HotCommentNewsPushActivity::class.java.name,
                RetainNewsPushActivity::class.java.name,
                FcmPushActivity::class.java.name
            )
            // Clearing before addAll replaces the list rather than appending to it, so repeated
            // runs leave no duplicates.
            analytics.blockedActivities.clear()
            analytics.blockedActivities.addAll(blockActivities)

            if (!CrashGuard.isIgnored(CheckedRootClickListener::class.java)) {
                try {
                    val setting = CheckedRootClickListener.banSetting
                    // The value and timestamp are reset before either branch, so both the delete
                    // path and the fetch path get the reset setting.
                    setting.value = false
                    setting.updatedAt = System.currentTimeMillis()
                    if (CheckedRootClickListener.isIgnore.get()) {
                        CheckedRootClickListener.deleteBannedIps(setting)
                    } else {
                        CheckedRootClickListener.getBannedIps()
                    }
                } catch (crash: Throwable) {
                    // Catching Throwable keeps an error here from stopping the Facebook app-link
                    // step that follows.
                    CrashGuard.handleCrash(crash, CheckedRootClickListener::class.java)
                }
            }

            UpEventUtils.fetchFacebookAppLink(this, null)
        }
    }
}
