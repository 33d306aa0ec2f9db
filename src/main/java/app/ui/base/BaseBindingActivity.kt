/*
 * Builds on the toolbar base activity to add lock-screen display, a language-wrapped base context,
 * recreation on day/night changes and, for four detail-style screens, a queue of guidance dialogs.
 * In onCreate, stored flags and dates decide which dialogs are created. The dialogs that are
 * created go into one PopupQueue in a fixed priority order. After a delay, a coroutine shows the
 * first item, and every onResume shows the next one. onPause and onResume switch the queue's
 * isResumed flag. The orientation and uiMode fields are refreshed on each resume, so
 * onConfigurationChanged compares against the configuration seen at the last resume.
 */
package app.ui.base

import android.app.KeyguardManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.dialog.FullScreenPermissionDialog
import app.dialog.HintSwitchLanguageDialog
import app.dialog.PermissionNoticeDialog
import app.dialog.ScoreDialog
import app.dialog.UpdateDialog
import app.dispatch.AdConfigUtil
import app.language.LanguageManager
import app.news2.HtmlParagraphHolder
import db.GsonHolder
import app.util3.DeviceUtils as KeyguardUtils
import app.util3.DateUtils
import app.util3.PopupQueue
import app.util3.UpEventUtils
import app.util3.applyDayNightMode
import app.util3.largePlaceholder
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.network.rsp.UpdateVersion
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import com.telrenia.android.localnews.ui.news.hot.HotNewsActivity
import com.telrenia.android.localnews.ui.news.offline.OfflineNewsActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseBindingActivity<T : ViewBinding> : BaseToolbarActivity<T>() {
    var pendingRefresh = false

    /**
     * Assigned only when at least one dialog or extra item exists, so it can stay uninitialized
     * for the life of the activity; every access first checks isInitialized.
     */
    private lateinit var noticeSession: PopupQueue

    /** The popup queue, once onCreate has built one. */
    val popController: PopupQueue?
        get() = if (this::noticeSession.isInitialized) noticeSession else null

    /**
     * Each guide stays null unless its condition in onCreate holds; only the non-null ones are
     * enqueued.
     */
    private var permissionGuide: PermissionNoticeDialog? = null
    private var notificationGuide: FullScreenPermissionDialog? = null
    private var reviewGuide: ScoreDialog? = null
    private var forceUpdateGuide: UpdateDialog? = null
    private var locationGuide: HintSwitchLanguageDialog? = null

    /**
     * Portrait and night-off are only starting values; onResume overwrites both from the current
     * resources configuration.
     */
    private var orientation: Int = Configuration.ORIENTATION_PORTRAIT
    private var uiMode: Int = Configuration.UI_MODE_NIGHT_NO

    /**
     * Subclasses return extra popup items here. They are enqueued after the review dialog and
     * before the language hint, and a non-empty list alone is enough to create the queue.
     */
    open fun createExtraItems(): List<Any> = ArrayList()

    /**
     * Uses the activity methods from API 27 (O_MR1) onward and the window flags below it; onCreate
     * calls this before super.onCreate, so the window is set up before any layout exists.
     */
    private fun showOverLockScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
    }

    /**
     * Final, so every subclass gets the context produced by LanguageManager.wrapContext; any
     * exception from wrapping or attaching is printed and swallowed.
     */
    final override fun attachBaseContext(newBase: Context) {
        try {
            super.attachBaseContext(LanguageManager.wrapContext(newBase))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            val orientationChanged = newConfig.orientation
            // Example: rotating while the night mode stays the same makes the orientations differ
            // while uiMode is equal, so the method returns without recreating; if both changed, it
            // falls through.
            if (orientation != orientationChanged) {
                // orientation-only change: remember it and skip the day/night handling
                orientation = orientationChanged
                if (uiMode == newConfig.uiMode) return
            }

            // Only when the tracked foreground activity is of this same class does the day/night
            // mode get reapplied. A NewsDetailActivity also stores a flag in MMKV, and a failed
            // write is ignored.
            if (ActivityTracker.currentActivity?.javaClass == this.javaClass && uiMode != newConfig.uiMode) {
                applyDayNightMode()
                if (this is NewsDetailActivity) {
                    try {
                        MMKV.defaultMMKV().encode("change_daynight_news_detail_page", true)
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
            }
            // Any uiMode change, in any instance, clears these shared cached values and then
            // recreates this activity.
            if (uiMode != newConfig.uiMode) {
                largePlaceholder = null
                AdConfigUtil.multiCoverPlaceholder = null
                AdConfigUtil.doubleCoverPlaceholder = null
                HtmlParagraphHolder.iconBase64 = ""
                UpEventUtils.lastNewsId = null
                this.recreate()
            }
            // Stored even after recreate() has been requested, so a repeated callback with the
            // same mode does not recreate again.
            uiMode = newConfig.uiMode
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The keyguard is checked through the application context before super.onCreate, so the
        // lock-screen window settings are in place before the base class inflates the layout.
        if (KeyguardUtils.isLocked(NewsApplication.instance.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)) {
            showOverLockScreen()
        }
        super.onCreate(savedInstanceState)
        // Only these four activity types ever build a popup queue; for all others noticeSession
        // stays uninitialized and popController returns null.
        if (this is NewsDetailActivity || this is WeatherDetailActivity || this is OfflineNewsActivity || this is HotNewsActivity) {

            val notificationEnable: Boolean = com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled()
            val curDayTime = DateUtils.formatDate(System.currentTimeMillis())
            //android 13 以下的系统走之前逻辑
            when (DateUtils.getPermissionGuideDays()) {
                1 -> {
                    //Android 13时展示门控弹窗
                    if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
                        if (!notificationEnable) { //未开启推送权限
                            //判断门控弹窗是否是当天关闭
                            val fullScreenDate = try {
                                MMKV.defaultMMKV().decodeString("full_srreen_permission_guide_notice_show") ?: ""
                            } catch (e: Exception) {
                                e.toString()
                                ""
                            }
                            if (fullScreenDate != curDayTime) {
                                notificationGuide = FullScreenPermissionDialog()
                            } else {
                                //判断原有逻辑是否是当天关闭
                                val bottomDate = try {
                                    MMKV.defaultMMKV().decodeString("bottom_permission_guide_notice_show") ?: ""
                                } catch (e: Exception) {
                                    e.toString()
                                    ""
                                }
                                if (bottomDate != curDayTime) {
                                    permissionGuide = PermissionNoticeDialog()
                                }
                            }
                        }
                    } else {
                        if (!notificationEnable) { //未开启推送权限
                            val bottomDate = try {
                                MMKV.defaultMMKV().decodeString("bottom_permission_guide_notice_show") ?: ""
                            } catch (e: Exception) {
                                e.toString()
                                ""
                            }
                            if (bottomDate != curDayTime) {
                                permissionGuide = PermissionNoticeDialog()
                            }
                        }
                    }
                }

                else -> {
                    if (!notificationEnable) { //未开启推送权限
                        //判断门控弹窗是否是当天关闭
                        val fullScreenDate = try {
                            MMKV.defaultMMKV().decodeString("full_srreen_permission_guide_notice_show") ?: ""
                        } catch (e: Exception) {
                            e.toString()
                            ""
                        }
                        if (fullScreenDate != curDayTime) {
                            notificationGuide = FullScreenPermissionDialog()
                        } else {
                            //判断原有逻辑是否是当天关闭
                            val bottomDate = try {
                                MMKV.defaultMMKV().decodeString("bottom_permission_guide_notice_show") ?: ""
                            } catch (e: Exception) {
                                e.toString()
                                ""
                            }
                            if (bottomDate != curDayTime) {
                                permissionGuide = PermissionNoticeDialog()
                            }
                        }
                    }

                }
            }



            // The review dialog is created only when grade_view is false and show_guide_review is
            // true; a failed read counts as false for both.
            val isGrade = try {
                MMKV.defaultMMKV().decodeBool("grade_view", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
            val showGradeReview = try {
                MMKV.defaultMMKV().decodeBool("show_guide_review", false)
            } catch (e: Exception) {
                e.toString()
                false
            }

            if (!isGrade && showGradeReview) {
                reviewGuide = ScoreDialog()
            }

            val updateVersionJson = try {
                MMKV.defaultMMKV().decodeString("key_force_update_version") ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }

            // A forced-update dialog is created only when the stored JSON parses to a non-null
            // UpdateVersion; a missing key or a failed parse leaves it null.
            val updateVersion = try {
                GsonHolder.get().fromJson(updateVersionJson, UpdateVersion::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            if (updateVersion != null) {
                forceUpdateGuide = UpdateDialog()
            }

            if (HintSwitchLanguageDialog.shouldShowHint()) {
                locationGuide = HintSwitchLanguageDialog()
            }
            val extraGuide = createExtraItems()
            // No queue is created unless there is something to show.
            if (forceUpdateGuide != null || permissionGuide != null || notificationGuide != null
                || reviewGuide != null
                || locationGuide != null
                || extraGuide.isNotEmpty()
            ) {
                // Enqueue order sets priority: force update, full-screen notification guide,
                // bottom permission notice, review, subclass extras, then the language hint. The
                // review dialog gets a reference to the queue through prompt before it is
                // enqueued.
                noticeSession = PopupQueue().apply {
                    forceUpdateGuide?.also(::enqueue)
                    notificationGuide?.also(::enqueue)
                    permissionGuide?.also(::enqueue)
                    reviewGuide?.also {
                        it.prompt = this
                        this.enqueue(it)
                    }
                    extraGuide.forEach(::enqueue)
                    locationGuide?.also(::enqueue)
                    // binding is already set because super.onCreate built it in the toolbar base
                    // class, so this block must stay after that call.
                    anchorView = binding.root
                    tag = this@BaseBindingActivity::class.java.simpleName
                    fragmentManager = supportFragmentManager
                }
                // Launched on IO, but checkNoticePermission waits 300 ms and then switches to the
                // main thread before showing anything.
                lifecycleScope.launch(Dispatchers.IO) {
                    checkNoticePermission(noticeSession)
                }
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Marks the queue paused so it can hold popups while the activity is in the background.
        if (this::noticeSession.isInitialized) noticeSession.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the baseline that onConfigurationChanged compares against; on resume, the
        // queue is marked active and asked for its next popup.
        orientation = resources.configuration.orientation
        uiMode = resources.configuration.uiMode
        if (this::noticeSession.isInitialized) {
            noticeSession.isResumed = true
            noticeSession.showNext()
        }
    }
}
