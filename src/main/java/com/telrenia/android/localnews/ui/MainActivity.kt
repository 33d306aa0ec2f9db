/*
 * Hosts the app's four bottom-bar tabs (news, local, me, notice) as fragments that share one
 * container and are shown or hidden rather than replaced. It sends every launch or new intent
 * (push, FCM data, widget, launcher shortcut, deep link) to the matching detail or feature screen,
 * and it builds a queue of start-up dialogs and popups. On creation, onCreate drops stale restore
 * state, then init reads the saved restore bean, finds or adds the fragments, selects a tab and
 * passes the launch intent to onNewIntent. setupContent then registers event-bus handlers and
 * LiveData observers that call back into the public methods here. The companion flags and
 * currentTag are JVM statics, so every instance shares them, and most tab logic branches on
 * currentTag.
 */
package com.telrenia.android.localnews.ui

import app.api.UserCenter as UserManager
import android.accounts.AccountManager
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.api.UserCenter as AuthStore
import app.ui.base.BaseBindingActivity as CommonActivity
import com.blankj.utilcode.util.NotificationUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import app.base.InstallStateListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import com.telrenia.android.localnews.AppState
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.AddAppShortCutEvent
import com.telrenia.android.localnews.core.eventbus.DayNightEvent
import com.telrenia.android.localnews.core.eventbus.ForyouFirstPageNewsEvent
import com.telrenia.android.localnews.core.eventbus.LoadDeepLink
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.telrenia.android.localnews.core.eventbus.LocationModifyOpenEvent
import com.telrenia.android.localnews.core.eventbus.NewLocalNewsEvent
import com.telrenia.android.localnews.core.eventbus.NoticeBadgeEvent
import com.telrenia.android.localnews.core.eventbus.NoticeBadgeRefreshEvent
import com.telrenia.android.localnews.core.eventbus.PostUserContentEvent
import com.telrenia.android.localnews.core.eventbus.ReceiveFcmEvent
import com.telrenia.android.localnews.core.eventbus.RefreshEndEvent
import com.telrenia.android.localnews.core.eventbus.RefreshResetEvent
import com.telrenia.android.localnews.core.eventbus.RestartAppCommand
import com.telrenia.android.localnews.core.eventbus.SubscribeEvent
import com.telrenia.android.localnews.core.eventbus.SwitchNavBottomEvent
import com.telrenia.android.localnews.core.eventbus.UpdateFreeAdTimeEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.MainRestoreBean
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.deeplink.DeepLinkData
import com.telrenia.android.localnews.model.deeplink.DeepLinkEnum
import com.telrenia.android.localnews.network.event.EmailClickActionEvent
import com.telrenia.android.localnews.network.rsp.VersionResp
import com.telrenia.android.localnews.service.NotificationService
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.ui.election.ElectionActivity
import com.telrenia.android.localnews.ui.home.NoticeFragment
import com.telrenia.android.localnews.ui.home.PreferenceActivity
import com.telrenia.android.localnews.ui.home.coupon.CouponActivity
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity
import com.telrenia.android.localnews.ui.localservice.LocalServicesListActivity
import com.telrenia.android.localnews.ui.mycontent.MyContentActivity
import com.telrenia.android.localnews.ui.news.hot.HotNewsActivity
import com.telrenia.android.localnews.ui.news.offline.OfflineNewsActivity
import com.telrenia.android.localnews.ui.post.PostActivity
import com.telrenia.android.localnews.ui.splash.NewGuideLocationActivity
import com.jalvator.ads.optAdApi.OptAdSdk
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.ActivityMainBinding
import com.telrenia.android.localnews.kr.databinding.UpdateDialogBinding
import deeplink.DeepLinkManager
import app.dialog.RecommendNewsDialog as AddShortcutDialog
import app.dialog.PermissionNoticeDialog as BottomPermissionDialog
import app.dialog.HintSwitchLanguageDialog as FeatureGuideDialog
import app.dialog.FullScreenPermissionDialog
import app.dialog.ScoreDialog as GuideReviewDialog
import app.dialog.InstallDialogFragment as InstallPushDialog
import app.dialog.LocationGuideDialog
import app.dialog.LocationPermissionDialog
import app.dialog.MainPostGuideDialog
import app.dialog.UpdateDialog
import app.dialog.UpgradeNoticeDialog as UpgradedTipDialog
import drawable.RecoveryDrawable
import app.eventbus.EventBus as EventBusCore
import app.eventbus.EventBusHolder as EventBusProvider
import feed.CategoryNewsLoadTask
import feed.HotWordNewsLoadTask
import app.home.LocalHomeFragment as MainLocalFragment
import app.home.NewsViewModel as MainViewModel
import app.home.MeFragment
import app.home.HomeFragment
import app.home.HotWordRequest
import feed.ViewModelInitTask
import db.GsonHolder as GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.base.ShortcutEventHandler as AddShortCutEventHandler
import app.base.fcmTokenCheckCoroutine
import main.CategoryDataObserver
import app.base.DayNightEventHandler
import app.base.CategorySelectCallback as DeepLinkNewsClickHandler
import app.base.addDialogsCoroutine
import app.base.BackPopupHandler
import app.base.HotWordDialogHandler
import app.base.LiveDataObserverMulti
import app.base.FcmPushCoroutine as FcmNewsOpenTask
import app.base.UpdateFreeAdTimeHandler as FreeAdTimeEventHandler
import app.base.ListenerAdapter as InstallDialogResultListener
import app.base.LoadDeepLinkEventHandler
import app.base.LocationModifyEventHandler as LocationModifyOpenEventHandler
import app.base.NewLocalNewsEventHandler
import app.base.NoticeBadgeHandler as NoticeBadgeEventHandler
import app.base.NoticeBadgeObserver as NoticeBadgeRefreshEventHandler
import main.NoticeCountObserver
import app.base.ReceiveFcmEventHandler
import app.base.RotateAnimatorListener as RefreshAnimatorListener
import main.RefreshDataObserver
import app.base.RestartAppHandler as RestartAppEventHandler
import app.base.BooleanNoopHandler as SharePopupCallback
import app.base.SubscribeEventObserver as SubscribeEventHandler
import app.base.SwitchNavBottomEventHandler
import main.UserInfoObserver
import app.base.VersionCheckHandler as VersionDataObserver
import app.newsdetail.NewsDetailNavigator
import app.popup.DeepLinkNewsPop as DeepLinkNewsPopup
import app.popup.RecommendNewsPop as HomeGuidePopup
import analytics.event.Analytics as ReportManager
import manager.ActivityStack as ActivityStackManager
import app.util3.PopupQueue as DialogQueueManager
import app.util3.UpEventUtils
import app.util3.AnalyticsLogger as ExternalTracker
import app.util3.MmkvStore as PrefUtils
import app.util3.DateUtils as TimeUtils
import app.util3.NewsCoroutines.appScope
import app.util3.NewsCoroutines.exceptionHandler
import app.util3.isRapidClick
import app.util3.applyDayNightMode
import app.util3.setOnDebouncedClick
import app.util3.setStatusBarColorCompat
import com.telrenia.android.localnews.ui.MainActivityInitAction as LocationGuideDenyCallback
import com.telrenia.android.localnews.ui.HomeNewsClickHandler as NewsPopupObserver
import com.telrenia.android.localnews.ui.LocalNewsClickHandler as LocalPopupObserver
import com.telrenia.android.localnews.ui.UpdateEventCoroutine as ResumeRefreshTask

class MainActivity : CommonActivity<ActivityMainBinding>() {

    companion object PushIntentFactory {
        /**
         * Set by showSharePopup for any source other than "Local". While this flag or
         * newsPopupPending is true, loadNewsCategory requests nothing, so the news-tab popup is
         * asked for once at most while either flag stays set.
         */
        @JvmField
        var newsPopupHandled = false

        /** Set once the user has posted content to the local tab. */
        @JvmField
        var hasPostedUgc = false

        /**
         * Set by loadNewsCategory as soon as it starts a request, and cleared by showSharePopup.
         * It keeps a second request from starting while the first has not yet produced a popup.
         */
        @JvmField
        var newsPopupPending = false

        /**
         * Local-tab counterpart of newsPopupHandled. showSharePopup sets it for the "Local"
         * source, and requestLocalWeatherIfNeeded fetches weather only while it and
         * localPopupPending are both false.
         */
        @JvmField
        var localPopupHandled = false

        /**
         * Set by requestLocalWeatherIfNeeded just before it calls getWeatherInfo, and cleared by
         * showSharePopup for the "Local" source.
         */
        @JvmField
        var localPopupPending = false

        /**
         * Class name of the fragment that is showing. selectBottomTab writes it after its
         * comparisons, onNewIntent restores it from the restore bean, and onSaveInstanceState
         * saves it. updateRefreshState and the refresh helpers pick their tab from it, so it must
         * match the visible fragment.
         */
        @JvmField
        var currentTag: String = HomeFragment::class.java.name

        /**
         * Uses source code 11, which isPushIntent does not list. If these extras ever reached this
         * activity, they would take the non-push route unless jump_page were also present.
         */
        fun createExtrasIntent(pushId: Int, exData: Map<String, String>): Intent {
            return Intent(NewsApplication.getAppContext(), NotifySplashActivity::class.java).also {
                it.putExtra("intent_param_from", 11)
                it.putExtra("intent_key_push_id", pushId)
                // Each map entry becomes a string extra. An empty map adds nothing.
                // Intent.putExtra replaces earlier values, so an entry keyed "intent_param_from"
                // would overwrite the 11 set above.
                if (exData.isNotEmpty()) {
                    exData.forEach { entry ->
                        it.putExtra(entry.key, entry.value)
                    }
                }
            }
        }

        /**
         * When news is null, only the source, push id and push action are set. onNewIntent then
         * reads 0 for "intent_param_news", and the branches that need a non-zero id (for example
         * 2, 10 and 14) open nothing.
         */
        fun createNewsIntent(
            from: Int,
            news: News?,
            pushId: Int,
            pushAction: Int?
        ): Intent {
            news?.id
            news?.newsId
            return Intent(NewsApplication.getAppContext(), NotifySplashActivity::class.java).also {
                it.putExtra("intent_param_from", from)
                it.putExtra("intent_key_push_id", pushId)
                it.putExtra("intent_key_push_action", pushAction)

                // The keys are easy to mix up: "intent_param_news" carries news.id and
                // "intent_param_news_id" carries news.newsId. onNewIntent reads the first as resId
                // and the second as newsId.
                if (news != null) {
                    it.putExtra("intent_key_push_group", news.pushGroup)
                    it.putExtra("intent_param_news", news.id)
                    it.putExtra("intent_param_news_obj_type", news.objType)
                    it.putExtra("intent_param_news_id", news.newsId)
                    it.putExtra("intent_param_res_id", news.resId)
                    // Push group 4 is labelled "Most_Discussed" and every other group is labelled
                    // "Normal".
                    it.putExtra("intent_key_push_style", if (news.pushGroup == 4) "Most_Discussed" else "Normal")
                }
            }
        }

        @JvmStatic
        fun createDefaultIntent(from: Int, news: News?): Intent {
            return createNewsIntent(from, news, 0, 0)
        }

        /**
         * Carries only the source and the bad-weather flag. No push id or news extras are added.
         */
        fun createBadWeatherIntent(from: Int, isBadWeather: Boolean): Intent {
            return Intent(NewsApplication.getAppContext(), NotifySplashActivity::class.java).also {
                it.putExtra("intent_param_from", from)
                it.putExtra("intent_key_bad_weather", isBadWeather)
            }
        }

        /**
         * Treats an intent as a native push when its "intent_param_from" is one of the 22 listed
         * codes. A missing extra gives -1 and a null intent gives null, and both return false.
         * Code 4 passes here, but onNewIntent's when has no branch for it, so such an intent only
         * resets backPressCount there.
         */
        fun isPushIntent(intent: Intent?): Boolean {
            val from = intent?.getIntExtra("intent_param_from", -1)
            return from == 2 || from == 3 || from == 4 || from == 7 || from == 21 ||
                    from == 5 || from == 6 || from == 1 || from == 100016 || from == 9 ||
                    from == 10 || from == 13 || from == 12 || from == 14 || from == 16 ||
                    from == 15 || from == 17 || from == 18 || from == 19 || from == 20 ||
                    from == 22 || from == 23
        }
    }

    /**
     * Version response that onActivityResult reads when the update screen (request 1000086) comes
     * back cancelled. If it is null, that result is ignored.
     */
    var versionResp: VersionResp? = null
    /**
     * While true, showDialogQueue does nothing and handleVersionCheck shows the update dialog at
     * once instead of queueing it. onPause sets it back to false.
     */
    var isUpdateShown: Boolean = false
    /**
     * Recomputed by updateMeBadge each time it runs. It is true when the user is missing or the
     * account type is 0.
     */
    var isLoggedOut: Boolean = false
    /**
     * Number of back presses in the current sequence. 1 switches to the news tab, 2 posts the exit
     * tip, and 3 or more finishes the activity. Push intents reset it to 0 in onNewIntent.
     */
    var backPressCount = 0
    /**
     * Tab icon used while a refresh is shown. updateRefreshState creates it on first use and then
     * reuses it for either tab.
     */
    var recoveryIcon: RecoveryDrawable? = null
    /**
     * One animator shared by the news and local tabs. updateRefreshState creates it once and
     * reconfigures it, and resetHomeTab, restoreHomeTab and resetLocalTab all cancel it, so
     * leaving either tab stops the spin.
     */
    var refreshAnimator: ValueAnimator? = null
    /**
     * Popup for the saved or incoming deep-link news. Setting its hasShown flag is how
     * consumeDeepLinkNews, openNewsFromDeepLink and the 100016/13 routes stop it from appearing
     * for news that is already open.
     */
    var deepLinkPopup: DeepLinkNewsPopup? = null
    var hotWordPopup: HomeGuidePopup? = null
    var extraPopup: HomeGuidePopup? = null
    /**
     * Registered in init only when the location permission has not been asked for before.
     * Otherwise it stays null and the permission dialog's confirm callback launches nothing.
     */
    var locationPermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Time of the last accepted refresh tap. updateRefreshState ignores a further tap within 700
     * ms of it.
     */
    var lastRefreshTime: Long = 0
    /**
     * While true, selectBottomTab sends no show events for the local and news tabs. onPause sets
     * it and onResume clears it.
     */
    var isPaused: Boolean = false
    /**
     * Non-null only inside init, and inside the onNewIntent call that init makes. selectBottomTab
     * reads its isEventReport to decide whether the restoring tab switch sends show events. init
     * then clears it.
     */
    var restoreBean: MainRestoreBean? = null
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Set in init for push-style launches so that the first news-tab selection skips
     * newsFragment.onTabShow. selectBottomTab consumes it once.
     */
    var skipNewsTabShow: Boolean = false
    /** Cleared when a posted-content event switches the tab. */
    var isNewLaunch: Boolean = true
    var countDownTimer: CountDownTimer? = null
    var sharePopup: HomeGuidePopup? = null
    var reviewDialog: GuideReviewDialog? = null
    var updateDialog: UpdateDialog? = null
    var upgradeDialog: UpgradedTipDialog? = null
    var installPushDialog: InstallPushDialog? = null
    var fullScreenPermissionDialog: FullScreenPermissionDialog? = null
    var bottomPermissionDialog: BottomPermissionDialog? = null
    lateinit var newsFragment: HomeFragment
    lateinit var mainLocalFragment: MainLocalFragment
    lateinit var meFragment: MeFragment
    lateinit var noticeFragment: NoticeFragment
    /**
     * showDialogQueue clears and refills it. onResume calls showNext or checks that it is idle,
     * and onPause marks it not resumed.
     */
    var dialogQueue = DialogQueueManager()
    val viewModel: MainViewModel by viewModels()
    /**
     * Resource id of the news most recently opened from a push or link. The saved deep-link news
     * is compared with it so that the popup for that same news is suppressed. It starts at 0.
     */
    var pendingNewsId: Long? = 0L
    /**
     * Lets onResume tell the first resume after creation from later ones. Only later resumes
     * launch ResumeRefreshTask or may open the supplementary guide.
     */
    var isFirstResume: Boolean = true
    /**
     * Cleared whenever an incoming intent opens another screen. When false, showDialogQueue
     * creates no notification-permission dialog.
     */
    var showPermissionGuide: Boolean = true
    val shortDelayMs = 1000L
    val longDelayMs = 60 * 1000L
    /**
     * Permission dialogs are enqueued only on the first showDialogQueue pass of this instance.
     * Later passes still rebuild the rest of the queue.
     */
    var isFirstDialogPass: Boolean = true
    /**
     * Set once the hot-word popup has been queued from its news data, so the same data does not
     * queue it again.
     */
    var isResumedFromGuide: Boolean = false
    /** The in-app update manager of the running version check. */
    @JvmField
    var binding2: AppUpdateManager? = null
    /** The install state listener registered with binding2; created once. */
    @JvmField
    var pendingNavTag: InstallStateListener? = null
    /**
     * Request code checked in onActivityResult for the account-picker result.
     */
    val googleAccountRequestCode = 1111

    /**
     * A new popup is built on each call. The handled flag for the source ("Local" or any other) is
     * set and its pending flag cleared before the finishing check, so the flags change even when
     * the popup is not shown.
     */
    fun showSharePopup(news: News, from: String) {
        sharePopup = HomeGuidePopup(this)
        sharePopup?.setNews(news, from, SharePopupCallback)
        if ("Local" == from) {
            localPopupHandled = true
            localPopupPending = false
        } else {
            newsPopupHandled = true
            newsPopupPending = false
        }
        if (!isFinishing) {
            sharePopup?.showAsDropDown(binding.root)
        }
    }

    /**
     * Switches the visible fragment and returns true for the four tab ids. Any other id, or any
     * exception thrown inside, returns false. As the bar's item-selected listener, false leaves
     * the tapped item unselected.
     */
    fun selectBottomTab(id: Int, isBottomClick: Boolean): Boolean {
        try {
            // With no restore bean this defaults to true. During init's restoring selection, the
            // bean decides whether show events and page tracking fire.
            val nextEventReportShow = restoreBean?.isEventReport() ?: true
            when (id) {
                R.id.navigation_local -> {
                    // All four fragments stay added, and only their visibility changes.
                    // commitAllowingStateLoss lets a switch run even after state has been saved
                    // without throwing.
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.hide(newsFragment)
                    transaction.hide(meFragment)
                    transaction.hide(noticeFragment)
                    transaction.show(mainLocalFragment)
                    transaction.commitAllowingStateLoss()
                    if (!isPaused && nextEventReportShow) {
                        UpEventUtils.onEvent("Home_Local_Show")
                    }
                    // Entering the local tab hides its badge.
                    binding.bottomBar.getOrCreateBadge(R.id.navigation_local).setVisible(false)
                    setStatusBarColorCompat(this, ContextCompat.getColor(this, R.color.c1))
                    // Tapping the local tab while it is already current starts a refresh. Arriving
                    // from another tab instead clears the refresh icon of the tab being left.
                    if (currentTag == MainLocalFragment::class.java.name) {
                        if (isBottomClick) {
                            val localBinding = mainLocalFragment.binding
                            // refresh only when the current page is not already refreshing
                            val canRefresh = if (localBinding != null) {
                                try {
                                    // The visible page (local news or a followed city) must not be
                                    // refreshing already. Any failure counts as "cannot refresh".
                                    !mainLocalFragment.isRefreshing()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    false
                                }
                            } else {
                                false
                            }
                            if (canRefresh) {
                                // animDelay -1 takes updateRefreshState's else branch. currentTag
                                // is still the local tag here, so item 1 spins and
                                // mainLocalFragment.scrollToTop runs, subject to the 700 ms
                                // throttle.
                                updateRefreshState(true, -1)
                            }
                        }
                    } else {
                        // This runs before currentTag changes, so it marks the tab being left
                        // (item 0 when leaving news, item 1 otherwise). resetHomeTab and
                        // resetLocalTab below then put back both icons and titles.
                        updateRefreshState(false, 0)
                        try {
                            sharePopup?.dismiss()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        hotWordPopup?.dismiss()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    // Gives the local fragment its entry time and tells it whether to track stats,
                    // both before currentTag moves to it.
                    mainLocalFragment.resumeTimeMillis = System.currentTimeMillis()
                    mainLocalFragment.isTrackingStats = nextEventReportShow
                    // Leaving the news tab lets the news fragment close its current page's
                    // tracking, but only when show events are reported.
                    if (currentTag == HomeFragment::class.java.name && nextEventReportShow) {
                        newsFragment.resetCurrentPage()
                    }
                    // currentTag changes only after every comparison above, because they all need
                    // the tab being left.
                    currentTag = MainLocalFragment::class.java.name
                    resetHomeTab()
                    resetLocalTab()
                    // Entering the local tab may show the location permission or guide dialog, or
                    // may fetch the weather.
                    requestLocationPermissionIfNeeded()
                }
                // Dismisses both popups first so that neither stays on top of the profile page.
                R.id.navigation_me -> {
                    try {
                        sharePopup?.dismiss()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    try {
                        hotWordPopup?.dismiss()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.hide(mainLocalFragment)
                    transaction.hide(newsFragment)
                    transaction.hide(noticeFragment)
                    transaction.show(meFragment)
                    transaction.commitAllowingStateLoss()
                    setStatusBarColorCompat(this, ContextCompat.getColor(this, R.color.c1_1))
                    if (currentTag == HomeFragment::class.java.name && nextEventReportShow) {
                        newsFragment.resetCurrentPage()
                    }
                    // Leaving the local tab calls onLeave only when show events are reported. The
                    // news branch below calls it on every switch away from local.
                    if (currentTag == MainLocalFragment::class.java.name && nextEventReportShow) {
                        mainLocalFragment.onLeave()
                    }
                    currentTag = MeFragment::class.java.name
                    // Lets the me fragment update its badges each time it is shown.
                    meFragment.refreshBadges()
                    resetHomeTab()
                    resetLocalTab()
                    if (nextEventReportShow) {
                        UpEventUtils.onEvent("Me_Show")
                    }
                }
                R.id.navigation_news -> {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.hide(mainLocalFragment)
                    transaction.hide(meFragment)
                    transaction.hide(noticeFragment)
                    transaction.show(newsFragment)
                    transaction.commitAllowingStateLoss()
                    if (!isPaused && nextEventReportShow) {
                        // The first selection after a push launch skips onTabShow but still
                        // records the page show below.
                        if (skipNewsTabShow) {
                            skipNewsTabShow = false
                        } else {
                            newsFragment.onTabShow()
                        }
                        newsFragment.trackCurrentPageShow()
                    }
                    setStatusBarColorCompat(this, ContextCompat.getColor(this, R.color.c1))
                    // Re-tapping news while it is not swipe-refreshing starts a refresh.
                    // currentTag is Home here, so updateRefreshState uses item 0 and calls
                    // newsFragment.refreshCurrentPage.
                    if (currentTag == HomeFragment::class.java.name) {
                        if (isBottomClick) {
                            if (!newsFragment.isSwipeRefreshing()) {
                                updateRefreshState(true, -1)
                            }
                        }
                    } else {
                        updateRefreshState(false, 0)
                        try {
                            sharePopup?.dismiss()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    // Called on every switch to news. The flag passes whether this selection
                    // counts for reporting.
                    newsFragment.updatePageTimestamp(nextEventReportShow)
                    if (currentTag == MainLocalFragment::class.java.name) {
                        mainLocalFragment.onLeave()
                    }
                    currentTag = HomeFragment::class.java.name
                    resetLocalTab()
                    // May start the news-tab popup request, unless newsPopupPending or
                    // newsPopupHandled is already set.
                    loadNewsCategory()
                }
                R.id.navigation_notice -> {
                    try {
                        sharePopup?.dismiss()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    try {
                        hotWordPopup?.dismiss()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.hide(mainLocalFragment)
                    transaction.hide(newsFragment)
                    transaction.hide(meFragment)
                    transaction.show(noticeFragment)
                    transaction.commitAllowingStateLoss()
                    // Hides the notice badge when the tab opens and asks the view model for the
                    // badge count again.
                    val badge = binding.bottomBar.getOrCreateBadge(R.id.navigation_notice)
                    badge.backgroundColor = ContextCompat.getColor(this, R.color.c7_2)
                    badge.setVisible(false)
                    viewModel.noticeBadgeCount()
                    if (currentTag == HomeFragment::class.java.name && nextEventReportShow) {
                        newsFragment.resetCurrentPage()
                    }
                    if (currentTag == MainLocalFragment::class.java.name && nextEventReportShow) {
                        mainLocalFragment.onLeave()
                    }
                    setStatusBarColorCompat(this, ContextCompat.getColor(this, R.color.c1))
                    currentTag = NoticeFragment::class.java.name
                    resetLocalTab()
                    // restoreHomeTab has the same body as resetHomeTab, so item 0 gets its normal
                    // icon and title back and the animator stops.
                    restoreHomeTab()
                    if (nextEventReportShow) {
                        UpEventUtils.onEvent("Home_Notice_Show")
                    }
                }
                else -> {
                    return false
                }
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * Reads the saved deep-link news from MMKV. When its id equals pendingNewsId, the popup is
     * marked as shown. Callers set pendingNewsId just before calling. Missing or unreadable data
     * produces no News, and nothing changes.
     */
    fun consumeDeepLinkNews() {
        val deepLink: News? = try {
            var json = ""
            try {
                val saved = MMKV.defaultMMKV().decodeString("deep_link_news")
                if (saved != null) {
                    json = saved
                }
            } catch (e: Exception) {
                e.toString()
            }
            GsonUtils.getGson().fromJson(json, News::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        if (deepLink != null) {
            val openedId = pendingNewsId
            if (openedId != null && deepLink.id == openedId) {
                deepLinkPopup?.hasShown = true
            }
        }
    }

    /**
     * On the first call without the fine-location permission, it shows the permission dialog,
     * writes the asked flag and returns. Dismissing that dialog opens the location guide with
     * LocationGuideDenyCallback. Later calls show the guide once if its flag is unset, or go
     * straight to requestLocalWeatherIfNeeded.
     */
    fun requestLocationPermissionIfNeeded() {
        var guideShown = false
        val hasRequested: Boolean = try {
            // The key spelling must match init's read of the same key, because init uses it to
            // decide whether to register locationPermissionLauncher.
            MMKV.defaultMMKV().decodeBool("location_permisson_key", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        if (!hasRequested) {
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    "android.permission.ACCESS_FINE_LOCATION"
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val permissionDialog = LocationPermissionDialog()
                permissionDialog.onConfirm = {
                    locationPermissionLauncher?.launch("android.permission.ACCESS_FINE_LOCATION")
                }
                permissionDialog.setOnDismiss {
                    val guideDialog = LocationGuideDialog()
                    guideDialog.onDismiss = LocationGuideDenyCallback(this@MainActivity)
                    guideDialog.showFragment(supportFragmentManager)
                }
                // The dialog is shown before the flag is written. Once the flag is stored, this
                // dialog path is skipped on later calls, whether or not the user granted the
                // permission.
                permissionDialog.show(supportFragmentManager, "Local")
                try {
                    MMKV.defaultMMKV().encode("location_permisson_key", true)
                    return
                } catch (e: Exception) {
                    e.toString()
                    return
                }
            }
        }
        try {
            guideShown = MMKV.defaultMMKV().decodeBool("permission_guide_location_show", false)
        } catch (e: Exception) {
            e.toString()
        }
        if (!guideShown) {
            val guideDialog = LocationGuideDialog()
            guideDialog.onDismiss = {
                requestLocalWeatherIfNeeded()
            }
            guideDialog.showFragment(supportFragmentManager)
        } else {
            requestLocalWeatherIfNeeded()
        }
    }

    /**
     * The dialog is created lazily and reused. The show event is logged on every call that is not
     * finishing.
     */
    fun showInstallPushDialog() {
        if (!isFinishing) {
            if (installPushDialog == null) {
                installPushDialog = InstallPushDialog()
            }
            if (installPushDialog == null) {
                return
            }
            UpEventUtils.onEvent("Sum_UpdateInstallPush_Show")
            installPushDialog?.showFragment(supportFragmentManager)
        }
    }

    /**
     * Runs at most once while newsPopupPending and newsPopupHandled are both false, and it sets
     * pending first. Tab positions 0 to 2 use the latest favourite category. Other positions use
     * the category at that position, falling back to the favourite category when there is none.
     * The category load runs on the IO dispatcher with the shared exceptionHandler.
     */
    fun loadNewsCategory() {
        val position = newsFragment.currentTab
        if (!newsPopupPending && !newsPopupHandled) {
            newsPopupPending = true
            when (position) {
                0, 1, 2 -> {
                    viewModel.getLatestFavouriteCategory()
                }
                else -> {
                    newsFragment.getCategoryAt(position).toString()
                    if (newsFragment.getCategoryAt(position) == null) {
                        viewModel.getLatestFavouriteCategory()
                    } else {
                        val category = newsFragment.getCategoryAt(position)
                        if (category != null) {
                            val categoryId = category.id
                            viewModel.viewModelScope.launch(
                                Dispatchers.IO + exceptionHandler,
                                block = CategoryNewsLoadTask(categoryId, viewModel)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the start-up queue from scratch and then lets the queue show its items. The enqueue
     * order below is the display order: permission, shortcut, update, upgrade tip, deep-link
     * popup, hot-word popup, review, feature guide and post guide. The whole pass is skipped while
     * the update dialog is marked as shown.
     */
    fun showDialogQueue() {
        if (!isUpdateShown) {
            val notificationEnabled = NotificationUtils.areNotificationsEnabled()
            var deepLinkJson = ""
            if (!notificationEnabled) {
                // The full-screen dialog is created at most once per day. It appears when the
                // stored day string differs from today's formatDay and no instance exists.
                // Otherwise the bottom dialog is considered under its own daily key, and only if
                // neither dialog exists.
                if (showPermissionGuide) {
                    val fullScreenShowDay = try {
                        MMKV.defaultMMKV().decodeString("full_srreen_permission_guide_notice_show") ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                    // Example: when the full-screen key already holds today's day string, this
                    // falls through to the bottom check. Once the full-screen instance exists, the
                    // bottom dialog cannot be created, because its check also needs
                    // fullScreenPermissionDialog to be null.
                    if (fullScreenShowDay != TimeUtils.formatDay(System.currentTimeMillis()) &&
                        fullScreenPermissionDialog == null
                    ) {
                        fullScreenPermissionDialog = FullScreenPermissionDialog()
                    } else {
                        val bottomShowDay = try {
                            MMKV.defaultMMKV().decodeString("bottom_permission_guide_notice_show") ?: ""
                        } catch (e: Exception) {
                            e.toString()
                            ""
                        }
                        if (bottomShowDay != TimeUtils.formatDay(System.currentTimeMillis()) &&
                            bottomPermissionDialog == null && fullScreenPermissionDialog == null
                        ) {
                            bottomPermissionDialog = BottomPermissionDialog()
                        }
                    }
                }
            } else {
                // With notifications enabled, both permission dialogs are dropped so that they are
                // not enqueued.
                bottomPermissionDialog = null
                fullScreenPermissionDialog = null
            }

            val gradeView = try {
                MMKV.defaultMMKV().decodeBool("grade_view", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
            // The review dialog is kept only while "grade_view" is false and "show_guide_review"
            // is true. Its prompt is given the queue.
            if (!gradeView) {
                val showGuideReview = try {
                    MMKV.defaultMMKV().decodeBool("show_guide_review", false)
                } catch (e: Exception) {
                    e.toString()
                    false
                }
                if (showGuideReview) {
                    if (reviewDialog == null) {
                        val dialog = GuideReviewDialog()
                        dialog.prompt = dialogQueue
                        reviewDialog = dialog
                    }
                } else {
                    reviewDialog = null
                }
            } else {
                reviewDialog = null
            }

            // show the upgrade tip once after the app version changes
            val latestVersion = try {
                MMKV.defaultMMKV().decodeInt("upgraded_version_latest")
            } catch (e: Exception) {
                e.toString()
                0
            }
            // Starts as true so that below API 26 the shortcut dialog is never enqueued. From API
            // 26 the stored flag decides.
            var hasTryAddShortCut = true
            if (10103000 > latestVersion) {
                UpgradedTipDialog.needShow = latestVersion != 0
                try {
                    MMKV.defaultMMKV().encode("upgraded_version_latest", 10103000)
                } catch (e: Exception) {
                    e.toString()
                }
            } else {
                UpgradedTipDialog.needShow = false
            }
            if (UpgradedTipDialog.needShow) {
                val dialog = UpgradedTipDialog()
                dialog.dialogQueueManager = dialogQueue
                upgradeDialog = dialog
            }

            // The queue is reset before it is refilled, so calling this method again does not pile
            // up duplicates. Anything that was pending is discarded.
            dialogQueue.pending.clear()
            dialogQueue.current = null
            dialogQueue.isShowing = false
            // Permission dialogs go in only on the first pass. Later calls rebuild the queue
            // without them.
            if (isFirstDialogPass) {
                isFirstDialogPass = false
                fullScreenPermissionDialog?.let { dialogQueue.enqueue(it) }
                bottomPermissionDialog?.let { dialogQueue.enqueue(it) }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                hasTryAddShortCut = try {
                    MMKV.defaultMMKV().decodeBool("key_has_try_add_app_short_cut", false)
                } catch (e: Exception) {
                    e.toString()
                    false
                }
            }
            if (!hasTryAddShortCut) {
                dialogQueue.enqueue(AddShortcutDialog())
            }
            updateDialog?.let { dialogQueue.enqueue(it) }
            upgradeDialog?.let { dialogQueue.enqueue(it) }

            // For a live deep link the popup starts without data. The deepLinkRecommendNews
            // observer in setupContent fills it in when the news arrives.
            if (UpEventUtils.hasDeepLink) {
                val popup = DeepLinkNewsPopup(this)
                deepLinkPopup = popup
                dialogQueue.enqueue(popup)
            } else {
                // Without a live deep link, the news saved under "deep_link_news" becomes the
                // popup, unless the news just opened from a push or link is that same news.
                val deepLinkNews: News? = try {
                    try {
                        val saved = MMKV.defaultMMKV().decodeString("deep_link_news")
                        if (saved != null) {
                            deepLinkJson = saved
                        }
                    } catch (e: Exception) {
                        e.toString()
                    }
                    GsonUtils.getGson().fromJson(deepLinkJson, News::class.java)
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                if (deepLinkNews != null) {
                    val openedId = pendingNewsId
                    // The saved deep-link popup is skipped when the news already opened through a
                    // push or link (pendingNewsId) matches UpEventUtils.deepLinkNewsId.
                    if (!(openedId != null && openedId == UpEventUtils.deepLinkNewsId)) {
                        val popup = DeepLinkNewsPopup(this)
                        deepLinkPopup = popup
                        popup.setData(deepLinkNews, DeepLinkNewsClickHandler(this))
                        deepLinkPopup?.let { dialogQueue.enqueue(it) }
                    }
                }
            }

            // The hot-word popup is skipped when a deep link is live or its shown flag is set.
            // Posting hotWordGuideShow tells observers of the view model that the guide has been
            // queued.
            if (!UpEventUtils.hasDeepLink) {
                val hotWordShown = try {
                    MMKV.defaultMMKV().decodeBool("list_show_hot_word_dialog", false)
                } catch (e: Exception) {
                    e.toString()
                    false
                }
                if (!hotWordShown) {
                    if (hotWordPopup == null) {
                        hotWordPopup = HomeGuidePopup(this)
                    }
                    val popup = hotWordPopup
                    if (popup != null) {
                        viewModel.hotWordGuideShow.postValue(true)
                        dialogQueue.enqueue(popup)
                    }
                }
            }
            // Cleared after use so that the next pass falls back to the saved deep-link news.
            UpEventUtils.hasDeepLink = false
            reviewDialog?.let { dialogQueue.enqueue(it) }
            if (FeatureGuideDialog.shouldShowHint()) {
                dialogQueue.enqueue(FeatureGuideDialog())
            }
            val postGuideShown = try {
                MMKV.defaultMMKV().decodeBool("key_has_main_post_guid_dialog_show", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
            if (!postGuideShown) {
                dialogQueue.enqueue(MainPostGuideDialog())
            }
            // The queue gets its fragment manager, tag and anchor only after the items are in.
            // addDialogsCoroutine then runs on the IO dispatcher.
            dialogQueue.fragmentManager = supportFragmentManager
            dialogQueue.tag = "Main"
            dialogQueue.anchorView = binding.root
            lifecycleScope.launch(Dispatchers.IO) { addDialogsCoroutine() }

            // This check runs right after the coroutine is launched and may run before it adds
            // anything. An empty queue here starts the current tab's own popup request: the news
            // category for news, or the weather for local.
            if (dialogQueue.pending.isEmpty()) {
                if (currentTag == HomeFragment::class.java.name) {
                    loadNewsCategory()
                } else if (currentTag == MainLocalFragment::class.java.name) {
                    viewModel.getWeatherInfo()
                }
            }
        }
    }

    /**
     * True only when the news or local tab is shown and its fragment reports being on top. The me
     * and notice tabs, uninitialised fragments and exceptions all give false.
     */
    fun isCurrentTabOnTop(): Boolean {
        try {
            if (currentTag == HomeFragment::class.java.name) {
                if (::newsFragment.isInitialized) {
                    return newsFragment.isOnTop()
                }
            }
            if (currentTag == MainLocalFragment::class.java.name) {
                if (::mainLocalFragment.isInitialized) {
                    return mainLocalFragment.isOnTop()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Whether the news or local tab shown is pulling to refresh; other tabs, uninitialised fragments
     * and errors give false.
     */
    fun isCurrentTabLoading(): Boolean {
        try {
            if (currentTag == HomeFragment::class.java.name && ::newsFragment.isInitialized) {
                return newsFragment.isSwipeRefreshing()
            }
            if (currentTag == MainLocalFragment::class.java.name && ::mainLocalFragment.isInitialized) {
                return mainLocalFragment.isRefreshing()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Fetches weather only when the location-guide flag is set and no local popup has been handled
     * or requested. It marks the request as pending before fetching, so repeated calls do not
     * fetch twice.
     */
    fun requestLocalWeatherIfNeeded() {
        var showGuideLocation = false
        try {
            MMKV.defaultMMKV().decodeBool("permission_guide_location_show", false)
        } catch (e: Exception) {
            e.toString()
        }
        try {
            showGuideLocation = MMKV.defaultMMKV().decodeBool("permission_guide_location_show", false)
        } catch (e: Exception) {
            e.toString()
        }
        if (showGuideLocation && !localPopupHandled && !localPopupPending) {
            localPopupPending = true
            viewModel.getWeatherInfo()
        }
    }

    /**
     * Puts back the news item's icon and title. Because the animator is shared, cancelling it here
     * also stops a spin that was started for the local item.
     */
    fun resetHomeTab() {
        val menu = binding.bottomBar.menu
        if (menu.size() > 0) {
            menu.getItem(0).setIcon(getDrawable(R.drawable.ic_home_selector))
            menu.getItem(0).setTitle(getString(R.string.App_Home))
            refreshAnimator?.cancel()
        }
    }

    fun restoreHomeTab() {
        val menu = binding.bottomBar.menu
        if (menu.size() > 0) {
            menu.getItem(0).setIcon(getDrawable(R.drawable.ic_home_selector))
            menu.getItem(0).setTitle(getString(R.string.App_Home))
            refreshAnimator?.cancel()
        }
    }

    /**
     * Local counterpart that needs at least two menu items, because the local tab sits at index 1.
     */
    fun resetLocalTab() {
        val menu = binding.bottomBar.menu
        if (menu.size() > 1) {
            menu.getItem(1).setIcon(getDrawable(R.drawable.ic_find_selector))
            menu.getItem(1).setTitle(getString(R.string.App_Home_Local))
            refreshAnimator?.cancel()
        }
    }

    /**
     * Item 0 is used when currentTag is news, and item 1 for every other tag, including me and
     * notice. animDelay 0 only cancels the spin and 1 plays one turn. Any other value starts an
     * endless spin and refreshes the current tab, throttled to one every 700 ms. The title is set
     * to the refreshing text whichever case runs.
     */
    fun updateRefreshState(needAnim: Boolean, animDelay: Int) {
        val menu = binding.bottomBar.menu
        if (recoveryIcon == null) {
            recoveryIcon = RecoveryDrawable(resources, getDrawable(R.drawable.icon_recovery))
        }
        val position = if (currentTag != HomeFragment::class.java.name) 1 else 0
        if (menu.size() > 1) {
            if (recoveryIcon != null) {
                menu.getItem(position).icon = recoveryIcon
            } else {
                menu.getItem(position).icon = getDrawable(R.drawable.icon_recovery)
            }
            if (needAnim) {
                if (refreshAnimator == null) {
                    // Built once with 600 ms per turn. Its updates go to RefreshAnimatorListener.
                    // Later calls only change its repeat count and restart it.
                    refreshAnimator = ValueAnimator.ofFloat(0f, 360f)
                    refreshAnimator?.duration = 600L
                    refreshAnimator?.repeatCount = ValueAnimator.INFINITE
                    refreshAnimator?.interpolator = AccelerateDecelerateInterpolator()
                    refreshAnimator?.addUpdateListener(RefreshAnimatorListener(this))
                }
                when (animDelay) {
                    0 -> {
                        refreshAnimator?.cancel()
                    }
                    1 -> {
                        // play a single turn
                        refreshAnimator?.repeatCount = 0
                        // repeatCount stays 0 after this until the default branch sets it back to
                        // INFINITE.
                        refreshAnimator?.cancel()
                        refreshAnimator?.start()
                    }
                    else -> {
                        // Example: a tap at t=1000 ms is accepted and records 1000. A second tap
                        // at t=1500 gives a difference of 500, which is not above 700, so it
                        // neither restarts the spin nor refreshes.
                        if (System.currentTimeMillis() - lastRefreshTime > 700L) {
                            lastRefreshTime = System.currentTimeMillis()
                            refreshAnimator?.repeatCount = ValueAnimator.INFINITE
                            refreshAnimator?.cancel()
                            refreshAnimator?.start()
                            // Only the news and local tabs act on a refresh: news reloads its
                            // current page and local scrolls to the top.
                            if (currentTag == HomeFragment::class.java.name) {
                                newsFragment.refreshCurrentPage()
                            } else if (currentTag == MainLocalFragment::class.java.name) {
                                mainLocalFragment.scrollToTop()
                            }
                        }
                    }
                }
            } else {
                refreshAnimator?.cancel()
            }
            menu.getItem(position).setTitle(getString(R.string.App_Menu_Refreshing))
        }
    }

    /**
     * Does nothing for null news. Otherwise it records the live deep-link id as pendingNewsId and
     * clears that id, marks the popup as shown, removes the saved news and tells DeepLinkManager
     * the link is used. Source 100016 opens the detail with the "DeepLink" section, ignoring
     * sectionName.
     */
    fun openNewsFromDeepLink(news: News?, from: Int, sectionName: String) {
        if (news != null) {
            // Writes the source onto the activity's current intent, not onto the intent that
            // onNewIntent received.
            intent?.putExtra("intent_param_from", from)
            pendingNewsId = UpEventUtils.deepLinkNewsId
            UpEventUtils.deepLinkNewsId = null
            deepLinkPopup?.hasShown = true
            try {
                MMKV.defaultMMKV().removeValueForKey("deep_link_news")
            } catch (e: Exception) {
                e.toString()
            }
            DeepLinkManager.onDeepLinkConsumed()
            // Suppresses the notification-permission dialogs for the next queue pass, because a
            // detail screen is being opened.
            showPermissionGuide = false
            if (from == 100016) {
                NewsDetailNavigator.startDetailActivity(
                    this, news.id, news.newsId, 100016, null, "DeepLink", forceType = "foryou"
                )
            } else {
                NewsDetailNavigator.startDetailActivity(
                    this, news.id, news.newsId, from, null, sectionName, forceType = "foryou"
                )
            }
        }
    }

    /**
     * Checking the bar item without firing its listener and calling selectBottomTab directly makes
     * sure the tab logic runs exactly once.
     */
    fun selectNoticeTab() {
        if (::noticeFragment.isInitialized) {
            binding.bottomBar.menu.findItem(R.id.navigation_notice)?.isChecked = true
            selectBottomTab(R.id.navigation_notice, true)
        }
    }

    /**
     * Recomputes isLoggedOut from the account type, where 0 or no user means logged out. The badge
     * is shown when logged out. For a logged-in user it is hidden only when all four stored flags
     * are true.
     */
    fun updateMeBadge() {
        val badge = binding.bottomBar.getOrCreateBadge(R.id.navigation_me)
        val isLogin = (UserManager.user?.accountType ?: 0) != 0
        var showBadge = true
        isLoggedOut = !isLogin
        badge.backgroundColor = ContextCompat.getColor(this, R.color.c7_2)
        if (!isLoggedOut) {
            if (PrefUtils.getBoolean("permission_red_brade_click") &&
                PrefUtils.getBoolean("preference_red_brade_click") &&
                PrefUtils.getBoolean("languag_red_brade_click") &&
                PrefUtils.getBoolean("resident_notice_setting_red_brade_click")
            ) {
                showBadge = false
            }
        }
        badge.setVisible(showBadge)
    }

    /**
     * list holds the ignored version strings. No new version, missing info, or an optional update
     * whose version is in the list all go straight to the queue. Any other new version creates or
     * refreshes updateDialog and then queues it. When the update is already marked as shown, the
     * dialog is shown directly instead.
     */
    fun handleVersionCheck(resp: VersionResp, list: List<String?>) {
        if (resp.hasNewVersion()) {
            if (!isUpdateShown) {
                if (resp.info != null) {
                    // Example: with an optional update for a version that is already in the ignore
                    // list, the queue is rebuilt and no new update dialog is made.
                    if (resp.info.notForce() && list.contains(resp.info.version)) {
                        showDialogQueue()
                    } else {
                        val info = resp.info
                        if (info != null) {
                            val currentDialog = updateDialog
                            if (currentDialog == null) {
                                updateDialog = UpdateDialog.newInstance(info)
                            } else {
                                currentDialog.updateVersion = info
                                // An existing dialog gets the new version info. Its views are
                                // rewritten only when its binding exists. Otherwise only
                                // updateVersion changes.
                                val updateBinding = currentDialog.binding as UpdateDialogBinding?
                                if (updateBinding != null) {
                                    updateBinding.updateItems.text = info.content
                                    updateBinding.updateItems.movementMethod = ScrollingMovementMethod.getInstance()
                                    updateBinding.versionName.text = info.version
                                    // A fully forced update cannot be cancelled and hides the
                                    // "next time" action. Any other update restores both.
                                    if (info.isFullForce) {
                                        currentDialog.isCancelable = false
                                        updateBinding.actionNextTime.visibility = View.GONE
                                    } else {
                                        currentDialog.isCancelable = true
                                        updateBinding.actionNextTime.visibility = View.VISIBLE
                                    }
                                }
                            }
                            showDialogQueue()
                        }
                    }
                } else {
                    showDialogQueue()
                }
            } else if (resp.info != null) {
                // Shown immediately because the queue pass would be skipped while isUpdateShown is
                // true.
                updateDialog = UpdateDialog.newInstance(resp.info)
                if (!isFinishing) {
                    updateDialog?.showFragment(supportFragmentManager)
                }
            }
        } else {
            showDialogQueue()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without saved state this start restores nothing, so a restore state left by an ended task
        // is dropped before init reads it.
        if (savedInstanceState == null) {
            try {
                MMKV.defaultMMKV().removeValueForKey("restore_main_bean")
            } catch (e: Exception) {
                e.toString()
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun init() {
        appScope.launch { fcmTokenCheckCoroutine() }
        AppState.isLaunching = false
        // Push-style launches skip the first onTabShow of the news tab.
        if (isFcmPushIntent(intent) || isPushIntent(intent)) {
            skipNewsTabShow = true
        }
        OptAdSdk.setBaseActivity(this)
        // Activity-result launchers have to be registered while the activity is being created.
        // This one has an empty callback.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }
        // Read before anything in init can write it, so that the location launcher below is
        // registered only on first use.
        val locationRequested = try {
            MMKV.defaultMMKV().decodeBool("location_permisson_key", false)
        } catch (e: Exception) {
            e.toString()
            false
        }

        //恢复fragment
        var restoreJson = ""
        restoreBean = try {
            try {
                val saved = MMKV.defaultMMKV().decodeString("restore_main_bean")
                if (saved != null) {
                    restoreJson = saved
                }
            } catch (e: Exception) {
                e.toString()
            }
            GsonUtils.getGson().fromJson(restoreJson, MainRestoreBean::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        restoreBean.toString()

        // The active-day and Home_Show events are sent only on a fresh start, not when the saved
        // tab state is being restored.
        if (restoreBean == null) {
            when (TimeUtils.getUserDays()) {
                // Days 2, 3 and 7 each report once. Their own MMKV flag is set after the first
                // report, so later launches on the same day report nothing.
                2 -> {
                    val reported = try {
                        MMKV.defaultMMKV().decodeBool("user_day2_active", false)
                    } catch (e: Exception) {
                        e.toString()
                        false
                    }
                    if (!reported) {
                        UpEventUtils.onUserActive("user_day2_active")
                        ExternalTracker.logEvent("user_day2_active", null)
                        try {
                            MMKV.defaultMMKV().encode("user_day2_active", true)
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }
                }
                3 -> {
                    val reported = try {
                        MMKV.defaultMMKV().decodeBool("user_day3_active", false)
                    } catch (e: Exception) {
                        e.toString()
                        false
                    }
                    if (!reported) {
                        UpEventUtils.onUserActive("user_day3_active")
                        ExternalTracker.logEvent("user_day3_active", null)
                        try {
                            MMKV.defaultMMKV().encode("user_day3_active", true)
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }
                }
                7 -> {
                    val reported = try {
                        MMKV.defaultMMKV().decodeBool("user_day7_active", false)
                    } catch (e: Exception) {
                        e.toString()
                        false
                    }
                    if (!reported) {
                        UpEventUtils.onUserActive("user_day7_active")
                        ExternalTracker.logEvent("user_day7_active", null)
                        try {
                            MMKV.defaultMMKV().encode("user_day7_active", true)
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }
                }
            }
            val bootTime = try {
                MMKV.defaultMMKV().decodeInt("boot_time")
            } catch (e: Exception) {
                e.toString()
                0
            }
            // A "boot_time" of 1 marks the first boot. That boot is labelled by how it began:
            // source 2 is a notification, any other push code is a push, and anything else is the
            // guide. Later boots are labelled "Common".
            if (bootTime == 1) {
                //冷启动且是推送进来的
                if (isPushIntent(intent)) {
                    if (intent != null && intent.getIntExtra("intent_param_from", -1) == 2) {
                        UpEventUtils.onEvent("Home_Show", "From", "NewUserNotification")
                    } else {
                        UpEventUtils.onEvent("Home_Show", "From", "NewUserPush")
                    }
                } else {
                    UpEventUtils.onEvent("Home_Show", "From", "NewUserGuid")
                }
            } else {
                UpEventUtils.onEvent("Home_Show", "From", "Common")
            }
        }

        //fragment
        try {
            // Fragments are looked up by class-name tag first, so a recreated activity reuses the
            // fragments the manager restored instead of adding a second copy of each.
            val localTagFragment = supportFragmentManager.findFragmentByTag(MainLocalFragment::class.java.name)
            if (localTagFragment != null && localTagFragment is MainLocalFragment) {
                mainLocalFragment = localTagFragment
            } else {
                mainLocalFragment = MainLocalFragment()
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.nav_host_container, mainLocalFragment, MainLocalFragment::class.java.name)
                transaction.commitAllowingStateLoss()
            }
            val meTagFragment = supportFragmentManager.findFragmentByTag(MeFragment::class.java.name)
            if (meTagFragment != null && meTagFragment is MeFragment) {
                meFragment = meTagFragment
            } else {
                meFragment = MeFragment()
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.nav_host_container, meFragment, MeFragment::class.java.name)
                transaction.commitAllowingStateLoss()
            }
            var newsTagFragment = supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)
            if (restoreBean != null) {
                // a restored news fragment is rebuilt from scratch
                if (newsTagFragment != null) {
                    supportFragmentManager.beginTransaction().remove(newsTagFragment).commitAllowingStateLoss()
                }
                // Dropping the reference makes the branch below create and add a fresh
                // HomeFragment.
                newsTagFragment = null
            }
            if (newsTagFragment != null && newsTagFragment is HomeFragment) {
                newsFragment = newsTagFragment
            } else {
                newsFragment = HomeFragment()
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.nav_host_container, newsFragment, HomeFragment::class.java.name)
                transaction.commitAllowingStateLoss()
            }
            val noticeTagFragment = supportFragmentManager.findFragmentByTag(NoticeFragment::class.java.name)
            if (noticeTagFragment != null && noticeTagFragment is NoticeFragment) {
                noticeFragment = noticeTagFragment
            } else {
                noticeFragment = NoticeFragment()
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.nav_host_container, noticeFragment, NoticeFragment::class.java.name)
                transaction.commitAllowingStateLoss()
            }

            // Restores the saved tab. With no bean, or an unknown tag, the news tab is selected.
            // selectBottomTab still reads restoreBean here for its reporting flag.
            when (restoreBean?.currentTag) {
                HomeFragment::class.java.name -> {
                    selectBottomTab(R.id.navigation_news, true)
                }
                MainLocalFragment::class.java.name -> {
                    selectBottomTab(R.id.navigation_local, true)
                }
                MeFragment::class.java.name -> {
                    selectBottomTab(R.id.navigation_me, true)
                }
                NoticeFragment::class.java.name -> {
                    selectBottomTab(R.id.navigation_notice, true)
                }
                else -> {
                    selectBottomTab(R.id.navigation_news, true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The notification service starts only when notifications are enabled.
        if (NotificationUtils.areNotificationsEnabled()) {
            NotificationService.startIfNotRunning(applicationContext)
        }

        // Results sent under "install_dialog_request_key" are handled for as long as this
        // activity's lifecycle lasts.
        supportFragmentManager.setFragmentResultListener(
            "install_dialog_request_key",
            this,
            InstallDialogResultListener(this)
        )

        updateMeBadge()
        // The listener returns selectBottomTab's result, so an id that is not a tab, or a failure,
        // leaves the item unselected.
        binding.bottomBar.setOnItemSelectedListener { item ->
            selectBottomTab(item.itemId, true)
        }

        // A launch with source 1 is changed to -1 before the routing below, so the source-1 reload
        // runs only for intents delivered later, not for the launching one.
        if (intent.getIntExtra("intent_param_from", -1) == 1) {
            intent.putExtra("intent_param_from", -1)
        }
        // Routes the launch intent through the same path that later intents take. restoreBean is
        // still set here, so a restore skips the routing and only restores the tab and the
        // day/night mode.
        onNewIntent(intent)

        if (!locationRequested) {
            locationPermissionLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                    if (isGranted) {
                        viewModel.getWeatherInfo()
                    }
                }
        }
        // The restore state is used once. Clearing both the stored copy and the field lets later
        // onNewIntent calls route normally.
        try {
            MMKV.defaultMMKV().removeValueForKey("restore_main_bean")
        } catch (e: Exception) {
            e.toString()
        }
        restoreBean = null

        appScope.launch(block = ViewModelInitTask(viewModel))
    }

    /**
     * Two results are handled. An account result with RESULT_OK queries the Google accounts. The
     * update screen (request 1000086) coming back cancelled marks an optional version as ignored,
     * or sends a forced version back through handleVersionCheck.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var userText = ""
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == googleAccountRequestCode && resultCode == RESULT_OK) {
            data?.getStringExtra("authAccount")
            data?.getStringExtra("accountType")
            val accountsByType = AccountManager.get(this).getAccountsByType("com.google")
            for (account in accountsByType) {
                account.name
            }
        }

        if (requestCode == 1000086 && resultCode == RESULT_CANCELED) {
            val list = ArrayList<String>()
            var tempValue = ""
            try {
                // The ignore list is stored as a count under "ignore_version_array_index" plus one
                // JSON string per key "ignore_version0", "ignore_version1" and so on. A count of 0
                // yields an empty list, and empty entries are skipped.
                val size = try {
                    MMKV.defaultMMKV().decodeInt("ignore_version_array_index")
                } catch (e: Exception) {
                    e.toString()
                    0
                }
                for (i in 0 until size) {
                    val key = "ignore_version$i"
                    tempValue = try {
                        MMKV.defaultMMKV().decodeString(key) ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                    if (!TextUtils.isEmpty(tempValue)) {
                        val gson = GsonUtils.getGson()
                        list.add(gson.fromJson(tempValue, object : TypeToken<String>() {}.type))
                    }
                }
            } catch (error: Throwable) {
                // report the unreadable stored list and clear it
                try {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    val cachedUser = AuthStore.user
                    // The user comes from the in-memory cache. When the cache is empty, it is
                    // parsed from "key_auth_model" and stored back into AuthStore.user.
                    val currentUser = if (cachedUser != null) {
                        cachedUser.toString()
                        AuthStore.user
                    } else {
                        val authModel = try {
                            val json = try {
                                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                            } catch (e: Exception) {
                                e.toString()
                                ""
                            }
                            GsonUtils.getGson().fromJson(json, AuthModel::class.java)
                        } catch (e: Exception) {
                            e.toString()
                            null
                        }
                        AuthStore.user = authModel?.user
                        AuthStore.user.toString()
                        AuthStore.user
                    }
                    if (currentUser != null) {
                        userText = currentUser.toString()
                    }
                    crashlytics.setCustomKey("User", userText)
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key ignore_version, tempValue $tempValue, class ${String::class}"
                    )
                    FirebaseCrashlytics.getInstance().recordException(error)
                    val mmkv = MMKV.defaultMMKV()
                    val size = try {
                        MMKV.defaultMMKV().decodeInt("ignore_version_array_index")
                    } catch (e: Exception) {
                        e.toString()
                        0
                    }
                    for (i in 0 until size) {
                        mmkv.removeValueForKey("ignore_version$i")
                    }
                    mmkv.removeValueForKey("ignore_version_array_index")
                } catch (e: Exception) {
                    e.toString()
                }
            }

            val resp = versionResp
            if (resp != null && resp.info != null) {
                // An optional update appends its non-empty version to the ignore list and saves it
                // through PrefUtils. A forced update has its cancellation passed back to
                // handleVersionCheck, so the dialog is queued or shown again.
                if (resp.info.notForce()) {
                    val ignoreList = list.toMutableList()
                    if (!TextUtils.isEmpty(resp.info.version)) {
                        val version = resp.info.version
                        ignoreList.add(version)
                        PrefUtils.putArray("ignore_version", ignoreList)
                    }
                } else {
                    handleVersionCheck(resp, list)
                }
            }
        }
    }

    /**
     * A rapid repeat press is dropped before counting. Each counted press also finishes the first
     * NewGuideLocationActivity that is still on the activity stack, and cleared weak references
     * are pruned as the stack is walked.
     */
    override fun onBackPressed() {
        if (isRapidClick()) {
            return
        }
        backPressCount++
        try {
            if (ActivityStackManager.instance == null) {
                ActivityStackManager.instance = ActivityStackManager()
            }
            val stackManager = ActivityStackManager.instance!!
            try {
                val iterator = stackManager.activities.listIterator()
                while (iterator.hasNext()) {
                    val activity = iterator.next().get()
                    if (activity == null) {
                        iterator.remove()
                        continue
                    }
                    if (activity.javaClass == NewGuideLocationActivity::class.java) {
                        iterator.remove()
                        activity.finish()
                        break
                    }
                }
            } catch (e: Exception) {
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        when (backPressCount) {
            1 -> {
                //back to news tab
                binding.bottomBar.selectedItemId = R.id.navigation_news
                if (deepLinkPopup != null) {
                    deepLinkPopup?.dismiss()
                    backPressCount++
                } else if (hotWordPopup != null) {
                    hotWordPopup?.dismiss()
                    backPressCount++
                }
            }
            2 -> {
                // onNewIntent posts false to exitTipShow again.
                viewModel.exitTipShow.postValue(true)
            }
            else -> {
                //exit
                try {
                    // Exiting through back removes the saved tab so that the next launch starts
                    // fresh.
                    MMKV.defaultMMKV().removeValueForKey("restore_main_bean")
                } catch (e: Exception) {
                    e.toString()
                }
                finish()
            }
        }
    }

    /**
     * While restoreBean is set (only during init), routing is skipped: the saved tab and the
     * day/night mode are applied instead. Otherwise the order of checks is: launcher-icon actions,
     * FCM jump pages, native push codes, then widget, shortcut and deep-link sources.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        restoreBean.toString()
        restoreBean?.let {
            currentTag = it.currentTag
            applyDayNightMode()
        }
        if (restoreBean == null) {
            if (intent != null) {
                val action = intent.action
                if (action != null) {
                    // Launcher-shortcut actions open their screens marked as coming from an icon
                    // and suppress the permission guide.
                    when (action) { //icon功能
                        "com.telrenia.android.localnews.kr.intent.weather" -> {
                            showPermissionGuide = false
                            startActivity(Intent(this, WeatherDetailActivity::class.java).apply {
                                putExtra("from", "ICON")
                            })
                        }
                        "com.telrenia.android.localnews.kr.intent.top" -> {
                            showPermissionGuide = false
                            startActivity(Intent(this, HotNewsActivity::class.java).apply {
                                putExtra("from", "ICON")
                            })
                        }
                        "com.telrenia.android.localnews.kr.intent.offline" -> {
                            showPermissionGuide = false
                            startActivity(Intent(this, OfflineNewsActivity::class.java).apply {
                                putExtra("from", "ICON")
                            })
                        }
                    }
                }
            }

            // isFcmPushIntent is checked first, so an intent with a non-empty jump_page never
            // reaches the native push codes. Page "1" opens news only when jump_param1 parses as a
            // Long.
            if (isFcmPushIntent(intent)) { //fcm自定义
                val jumpPage = intent?.getStringExtra("jump_page")
                val jumpItemId = intent?.getStringExtra("jump_param1")
                when (jumpPage) {
                    "1" -> {
                        if (jumpItemId?.toLongOrNull() != null) {
                            lifecycleScope.launch(block = FcmNewsOpenTask(this, jumpItemId))
                        }
                    }
                    "2" -> { //hot news
                        startActivity(Intent(this, HotNewsActivity::class.java).apply {
                            putExtra("from", "Push")
                        })
                    }
                    "3" -> { //weather
                        startActivity(Intent(this, WeatherDetailActivity::class.java).apply {
                            putExtra("from", "Push")
                        })
                    }
                    "4" -> {
                        // Deferred to the bar's message queue so that the tab change runs after
                        // the current work. selectNoticeTab does nothing until the notice fragment
                        // exists.
                        binding.bottomBar.post {
                            selectNoticeTab()
                        }
                    }
                    "5" -> {
                        val electionIntent = Intent(this, ElectionActivity::class.java)
                        electionIntent.putExtra("election_activity_from", 2)
                        UpEventUtils.onEvent("Fcm_Election_Click")
                        startActivity(electionIntent)
                    }
                    "6" -> { //myContent
                        startActivity(Intent(this, MyContentActivity::class.java))
                    }
                }
            } else {
                isPushIntent(intent)
                if (isPushIntent(intent)) { //原生push
                    // A push starts a new back-press sequence.
                    backPressCount = 0
                    if (intent != null) {
                        val from = intent.getIntExtra("intent_param_from", -1)
                        val pushAction = intent.getIntExtra("intent_key_push_action", -1)
                        when (from) {
                            1 -> {
                                viewModel.reloadNewstListIfNeed()
                            }
                            2 -> {
                                // "intent_param_news" carries News.id and "intent_param_news_id"
                                // carries News.newsId, as createNewsIntent stores them. A resId of
                                // 0 opens nothing.
                                val resId = intent.getLongExtra("intent_param_news", 0L)
                                if (resId != 0L) {
                                    pendingNewsId = resId
                                    val newsId = intent.getLongExtra("intent_param_news_id", 0L)
                                    // Setting pendingNewsId first lets consumeDeepLinkNews hide
                                    // the saved deep-link popup when it points at this same news.
                                    consumeDeepLinkNews()
                                    showPermissionGuide = false
                                    NewsDetailNavigator.startDetailActivity(
                                        this, resId, newsId, 7, null, "NotificationBar", 0, true,
                                        forceType = "foryou"
                                    )
                                }
                            }
                            3, 15 -> {
                                val newsId = intent.getLongExtra("intent_param_news_id", 0L)
                                // Push action 2 opens the comment list. Any other action opens the
                                // news, and a missing resId returns early, which skips the reloads
                                // at the end of this method.
                                if (pushAction == 2) {
                                    CommentListActivity.start(
                                        this,
                                        intent.getIntExtra("intent_param_news_obj_type", 0),
                                        newsId
                                    )
                                } else {
                                    val resId = intent.getLongExtra("intent_param_news", 0L)
                                    if (resId == 0L) {
                                        return
                                    }
                                    pendingNewsId = resId
                                    consumeDeepLinkNews()
                                    showPermissionGuide = false
                                    NewsDetailNavigator.openPush(this, resId, newsId, false, pushAction)
                                }
                            }
                            // These four codes all open the weather detail.
                            5, 6, 17, 22 -> {
                                startActivity(Intent(this, WeatherDetailActivity::class.java).apply {
                                    putExtra("from", "Push")
                                })
                            }
                            7, 21 -> {
                                val newsId = intent.getLongExtra("intent_param_news_id", 0L)
                                val resId = intent.getLongExtra("intent_param_news", 0L)
                                if (resId != 0L) {
                                    pendingNewsId = resId
                                    consumeDeepLinkNews()
                                    NewsDetailNavigator.openPush(this, resId, newsId, false, pushAction)
                                }
                            }
                            9 -> {
                                startActivity(Intent(this, OfflineNewsActivity::class.java).apply {
                                    putExtra("from", "Push")
                                })
                            }
                            10 -> {
                                val resId = intent.getLongExtra("intent_param_news", 0L)
                                if (resId == 0L) {
                                    return
                                }
                                pendingNewsId = resId
                                val newsId = intent.getLongExtra("intent_param_news_id", 0L)
                                consumeDeepLinkNews()
                                showPermissionGuide = false
                                NewsDetailNavigator.startDetailActivity(
                                    this, resId, newsId, 6, null, "ListenNewsPush", forceType = "foryou"
                                )
                            }
                            100016 -> {
                                val news: News? = try {
                                    var json = try {
                                        MMKV.defaultMMKV().decodeString("deep_link_news")
                                    } catch (e: Exception) {
                                        e.toString()
                                        null
                                    }
                                    if (json == null) {
                                        json = ""
                                    }
                                    GsonUtils.getGson().fromJson(json, News::class.java)
                                } catch (e: Exception) {
                                    e.toString()
                                    null
                                }
                                // Marks the popup as shown before openNewsFromDeepLink, which does
                                // nothing when no News was parsed from storage.
                                news.toString()
                                try {
                                    MMKV.defaultMMKV().removeValueForKey("deeplink_event_key")
                                } catch (e: Exception) {
                                    e.toString()
                                }
                                deepLinkPopup?.hasShown = true
                                openNewsFromDeepLink(news, 100016, "")
                            }
                            12 -> {
                                val newsId = intent.getLongExtra("intent_param_news_id", 0L)
                                if (pushAction == 2) {
                                    CommentListActivity.start(
                                        this,
                                        intent.getIntExtra("intent_param_news_obj_type", 0),
                                        newsId
                                    )
                                } else {
                                    val resId = intent.getLongExtra("intent_param_news", 0L)
                                    if (resId == 0L) {
                                        return
                                    }
                                    pendingNewsId = resId
                                    consumeDeepLinkNews()
                                    // Code 12 opens the push with the flag set to true and action
                                    // 0. Codes 3 and 15 pass false with the real action.
                                    NewsDetailNavigator.openPush(this, resId, newsId, true, 0)
                                }
                            }
                            13 -> {
                                val news: News? = try {
                                    var json = try {
                                        MMKV.defaultMMKV().decodeString("deep_link_news")
                                    } catch (e: Exception) {
                                        e.toString()
                                        null
                                    }
                                    if (json == null) {
                                        json = ""
                                    }
                                    GsonUtils.getGson().fromJson(json, News::class.java)
                                } catch (e: Exception) {
                                    e.toString()
                                    null
                                }
                                deepLinkPopup?.hasShown = true
                                val eventFrom = intent.getStringExtra("nor_event_from_str")
                                openNewsFromDeepLink(news, 13, eventFrom ?: "")
                                // The email deep-link fields are reported even when no News was
                                // parsed and nothing opened.
                                val deepLinkValue = intent.getStringExtra("deep_link_value") ?: ""
                                val newsIdText = intent.getStringExtra("news_id") ?: ""
                                val email = intent.getStringExtra("email") ?: ""
                                val emailId = intent.getStringExtra("email_id") ?: ""
                                ReportManager.instance.report(
                                    EmailClickActionEvent(
                                        EmailClickActionEvent.Action.NEWS_DETAIL_SHOW,
                                        deepLinkValue, email, emailId, newsIdText
                                    )
                                )
                            }
                            14 -> {
                                val newsId = intent.getLongExtra("intent_param_news_id", 0L)
                                val resId = intent.getLongExtra("intent_param_news", 0L)
                                if (resId == 0L) {
                                    return
                                }
                                pendingNewsId = resId
                                consumeDeepLinkNews()
                                showPermissionGuide = false
                                NewsDetailNavigator.startDetailActivity(
                                    this, resId, newsId, 14, null, "News_mostdiscussed_Push", pushAction,
                                    forceType = "foryou"
                                )
                            }
                            16 -> {
                                startActivity(Intent(this, CouponActivity::class.java))
                            }
                            18 -> {
                                // The services screen receives an empty pending list before it
                                // starts.
                                LocalServicesListActivity.pendingServices = ArrayList()
                                startActivity(Intent(this, LocalServicesListActivity::class.java))
                            }
                            19 -> {
                                // Waits 300 ms on the IO dispatcher and then switches to the local
                                // tab on the main thread. Setting selectedItemId runs the bar's
                                // item-selected listener.
                                lifecycleScope.launch(Dispatchers.IO) {
                                    Thread.currentThread().name
                                    delay(300L)
                                    withContext(Dispatchers.Main) {
                                        binding.bottomBar.selectedItemId = R.id.navigation_local
                                    }
                                }
                            }
                            20 -> {
                                lifecycleScope.launch {
                                    binding.bottomBar.post {
                                        selectNoticeTab()
                                    }
                                }
                            }
                            23 -> {
                                val newsId = intent.getLongExtra("intent_param_news_id", 0L)
                                val resId = intent.getLongExtra("intent_param_news", 0L)
                                if (resId != 0L) {
                                    showPermissionGuide = false
                                    // Passes the lock-screen action on to the detail screen. Code
                                    // 23 does not set pendingNewsId.
                                    val lockScreenAction = intent.getIntExtra("intent_key_lock_screen_action", -1)
                                    NewsDetailNavigator.startDetailActivity(
                                        this, resId, newsId, 23, null, "Push", lockScreenAction,
                                        forceType = "foryou"
                                    )
                                }
                            }
                        }
                    }
                } else {
                    //其他方式进入APP
                    val from: Int? = intent?.getIntExtra("intent_param_from", -1)
                    // The news widget opens the detail only when both ids are non-zero. Otherwise
                    // it falls back to the hot-news list.
                    if (intent != null && from == 100017) {
                        val autoId = intent.getLongExtra("news_auto_id", 0L)
                        val newsId = intent.getLongExtra("news_id", 0L)
                        if (autoId != 0L && newsId != 0L) {
                            NewsDetailNavigator.startDetailActivity(
                                this, autoId, newsId, 100017, null, "Widget", forceType = "foryou"
                            )
                        } else {
                            startActivity(Intent(this, HotNewsActivity::class.java).apply {
                                putExtra("from", "Widget")
                            })
                        }
                    } else if (from == 100018) {
                        startActivity(Intent(this, WeatherDetailActivity::class.java).apply {
                            putExtra("from", "Widget")
                        })
                    } else if (intent != null && from == 100019) {
                        val autoId = intent.getLongExtra("news_auto_id", 0L)
                        val newsId = intent.getLongExtra("news_id", 0L)
                        Log.e("preShareNews", "\u4e3b\u9875\u8df3\u8f6c: $newsId | $autoId")
                        if (autoId != 0L && newsId != 0L) {
                            NewsDetailNavigator.startDetailActivity(
                                this, autoId, newsId, 13, null, "FB_Share", forceType = "foryou"
                            )
                        }
                    } else {
                        // Example for launcherOpenTime: an open time recorded 11 minutes ago gives
                        // 660000 ms, which is above 600000, so isTimeout is true. An open time of
                        // 0 never counts as a timeout. onResume sets the launcher ids back to -1
                        // afterwards.
                        if (NewsApplication.launcherNewsAutoId != -1L) {
                            val isTimeout = NewsApplication.launcherOpenTime != 0L &&
                                    System.currentTimeMillis() - NewsApplication.launcherOpenTime > 600000L
                            NewsDetailNavigator.startDetailActivity(
                                this, NewsApplication.launcherNewsAutoId, NewsApplication.launcherNewsId, 9,
                                null, "Launcher", 0, isTimeout, forceType = "foryou"
                            )
                        } else if (UpEventUtils.deepLinkNewsId != null) {
                            try {
                                // Marking the hot-word dialog as shown keeps showDialogQueue from
                                // queueing the hot-word popup for a deep-link launch.
                                MMKV.defaultMMKV().encode("list_show_hot_word_dialog", true)
                            } catch (e: Exception) {
                                e.toString()
                            }
                            val deepLinkNewsId = UpEventUtils.deepLinkNewsId
                            if (deepLinkNewsId != null) {
                                val newsId = deepLinkNewsId.toLong()
                                if (newsId != 0L) {
                                    viewModel.viewModelScope.launch(
                                        Dispatchers.IO + exceptionHandler,
                                        block = HotWordNewsLoadTask(viewModel, newsId)
                                    )
                                }
                            }
                        } else if (intent != null) {
                            try {
                                // Android 13 and later use the typed getParcelableExtra. Older
                                // versions use the untyped one.
                                val deepLinkData: DeepLinkData? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                    intent.getParcelableExtra("deeplink_intent_data")
                                } else {
                                    intent.getParcelableExtra("deeplink_intent_data", DeepLinkData::class.java)
                                }
                                if (deepLinkData != null) {
                                    deepLinkData.toString()
                                    if (deepLinkData.deepLinkType != null) {
                                        when (deepLinkData.deepLinkType) {
                                            DeepLinkEnum.Top -> {
                                                startActivity(Intent(this, HotNewsActivity::class.java).apply {
                                                    putExtra("from", "GG_DDL")
                                                })
                                                try {
                                                    MMKV.defaultMMKV().removeValueForKey("deeplink_intent_data")
                                                } catch (e: Exception) {
                                                    e.toString()
                                                }
                                            }
                                            DeepLinkEnum.Topic -> {
                                                // A topic link only sets a flag on the news
                                                // fragment.
                                                newsFragment.isTopicDeepLink = true
                                            }
                                            DeepLinkEnum.Weather -> {
                                                startActivity(Intent(this, WeatherDetailActivity::class.java).apply {
                                                    putExtra("from", "DeepLink")
                                                })
                                                try {
                                                    MMKV.defaultMMKV().removeValueForKey("deeplink_intent_data")
                                                } catch (e: Exception) {
                                                    e.toString()
                                                }
                                            }
                                            DeepLinkEnum.Category -> {
                                                val categoryParam = deepLinkData.parameterMap["parm1"] as String?
                                                if (!TextUtils.isEmpty(categoryParam) && categoryParam != null) {
                                                    // parseInt throws on a non-numeric value, and the
                                                    // Throwable catch below absorbs the exception.
                                                    val categoryId = Integer.parseInt(categoryParam)
                                                    appScope.launch {
                                                        PreferenceActivity.startActivity(this@MainActivity, categoryId)
                                                    }
                                                }
                                                try {
                                                    MMKV.defaultMMKV().removeValueForKey("deeplink_intent_data")
                                                } catch (e: Exception) {
                                                    e.toString()
                                                }
                                            }
                                            else -> {
                                                try {
                                                    MMKV.defaultMMKV().removeValueForKey("deeplink_intent_data")
                                                } catch (e: Exception) {
                                                    e.toString()
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                e.message
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            // The source is reset on the intent that was received, so the same intent is not
            // routed a second time.
            intent?.putExtra("intent_param_from", -1)
        }

        // A pending reload requested elsewhere in the app runs once and then clears.
        if (AppState.needReloadNews) {
            viewModel.reloadNewstListIfNeed()
            AppState.needReloadNews = false
        }

        val hotWordShown = try {
            MMKV.defaultMMKV().decodeBool("list_show_hot_word_dialog", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        // The hot-word request gets 2 when the hot-word dialog has been shown and 1 when it has
        // not. It also receives the flag itself.
        val homeGuide = if (hotWordShown) 2 else 1
        viewModel.exitTipShow.postValue(false)
        viewModel.viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            HotWordRequest(homeGuide, viewModel, hotWordShown).invokeSuspend()
        }
    }

    override fun onPause() {
        // The queue is paused before the rest of onPause runs. isUpdateShown is cleared so that
        // the next queue pass can run, and open popups are dismissed.
        dialogQueue.isResumed = false
        super.onPause()
        isPaused = true
        isUpdateShown = false
        sharePopup?.dismiss()
        hotWordPopup?.dismiss()
        extraPopup?.dismiss()
    }

    override fun onResume() {
        // The launcher ids were already used by onNewIntent during creation. Resetting them here
        // keeps later intents from reopening the same news.
        NewsApplication.launcherNewsAutoId = -1L
        NewsApplication.launcherNewsId = -1L
        super.onResume()
        val dayNight = try {
            MMKV.defaultMMKV().decodeString("changeDayNight") ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        }
        // A pending day/night change is applied once and its flag is emptied.
        if (dayNight.isNotEmpty()) {
            applyDayNightMode()
            try {
                MMKV.defaultMMKV().encode("changeDayNight", "")
            } catch (e: Exception) {
                e.toString()
            }
        }

        dialogQueue.isResumed = true
        // The supplementary guide can open only on a later resume while the queue is idle and
        // empty, and only until "new_user_guide_done" is stored. Any other case, including the
        // first resume, asks the queue for its next item.
        if (!dialogQueue.isShowing && dialogQueue.current == null && dialogQueue.pending.isEmpty() && !isFirstResume) {
            try {
                MMKV.defaultMMKV().decodeBool("new_user_guide_done", false)
            } catch (e: Exception) {
                e.toString()
            }
            val guideDone = try {
                MMKV.defaultMMKV().decodeBool("new_user_guide_done", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
            if (!guideDone) {
                startActivity(Intent(this, NewGuideLocationActivity::class.java).apply {
                    putExtra("key_ad_show_splash", true)
                    putExtra("key_supple_guide", true)
                })
                try {
                    MMKV.defaultMMKV().encode("new_user_guide_done", true)
                } catch (e: Exception) {
                    e.toString()
                }
            }
        } else {
            dialogQueue.showNext()
        }

        isPaused = false
        if (isFirstResume) {
            isFirstResume = false
        } else {
            // The first resume only clears the flag. Every later resume launches ResumeRefreshTask
            // on the IO dispatcher.
            lifecycleScope.launch(Dispatchers.IO, block = ResumeRefreshTask(this))
        }
    }

    /**
     * The tab is saved to MMKV under "restore_main_bean", not to the bundle. An existing bean
     * keeps its other fields and only gets the new currentTag. init reads the bean after a
     * recreation, and onCreate drops it when there is no saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        var restoreJson = ""
        val mainBean: MainRestoreBean? = try {
            try {
                val saved = MMKV.defaultMMKV().decodeString("restore_main_bean")
                if (saved != null) {
                    restoreJson = saved
                }
            } catch (e: Exception) {
                e.toString()
            }
            GsonUtils.getGson().fromJson(restoreJson, MainRestoreBean::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        if (mainBean == null) {
            val bean = MainRestoreBean(currentTag)
            try {
                MMKV.defaultMMKV()
                val json = GsonUtils.getGson().toJson(bean)
                try {
                    MMKV.defaultMMKV().encode("restore_main_bean", json)
                } catch (e: Exception) {
                    e.toString()
                }
            } catch (e: Exception) {
                e.toString()
            }
            bean.toString()
        } else {
            mainBean.currentTag = currentTag
            try {
                MMKV.defaultMMKV()
                val json = GsonUtils.getGson().toJson(mainBean)
                try {
                    MMKV.defaultMMKV().encode("restore_main_bean", json)
                } catch (e: Exception) {
                    e.toString()
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * The three required views are checked in order: bottom bar, post button, then container.
     * missingId follows the check, so the exception names the first view that is missing.
     */
    override fun createBinding(group: ViewGroup?): ActivityMainBinding {
        val view = layoutInflater.inflate(R.layout.activity_main, group, false)
        var missingId = R.id.bottom_bar
        val bottomBar = ViewBindings.findChildViewById<BottomNavigationView>(view, R.id.bottom_bar)
        if (bottomBar != null) {
            missingId = R.id.iv_post
            val ivPost = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_post)
            if (ivPost != null) {
                missingId = R.id.nav_host_container
                val navHostContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.nav_host_container)
                if (navHostContainer != null) {
                    return ActivityMainBinding.bind(view)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Registers the event-bus handlers and the LiveData observers, all tied to this activity's
     * lifecycle. Every bus registration is skipped when EventBusProvider.get() returns null. All
     * of them run on Dispatchers.Main.immediate, and every one except LoadDeepLink is non-sticky.
     */
    override fun setupContent() {
        val freeAdTimeHandler = FreeAdTimeEventHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, UpdateFreeAdTimeEvent::class.java.name, Dispatchers.Main.immediate, false, freeAdTimeHandler
        )
        val firstPageNewsHandler = ForyouFirstPageNewsHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, ForyouFirstPageNewsEvent::class.java.name, Dispatchers.Main.immediate, false, firstPageNewsHandler
        )
        val shortCutHandler = AddShortCutEventHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, AddAppShortCutEvent::class.java.name, Dispatchers.Main.immediate, false, shortCutHandler
        )

        // Version responses go to VersionDataObserver, which is given this activity, as are the
        // other observers below.
        val versionObserver = VersionDataObserver(this)
        viewModel.versionResp.observe(this) { versionObserver(it) }
        val newsPopupObserver = NewsPopupObserver(this)
        viewModel.newsRefresh.observe(this) { newsPopupObserver(it) }
        val localPopupObserver = LocalPopupObserver(this)
        viewModel.deepLinkNews.observe(this) { localPopupObserver(it) }
        // Another news for the deep link's popup (HotWordNewsLoadTask, loadDeepLinkHotWordNews).
        viewModel.deepLinkRecommendNews.observe(this) { deepLinkPopup?.setData(it, DeepLinkNewsClickHandler(this)) }
        // The hot-word pop-up on Home and the pop-up on leaving it.
        viewModel.isNeedRefreshHomeListData.observe(this, LiveDataObserverMulti(HotWordDialogHandler(this), 0))
        viewModel.backDoorCommentIsNeedRefresh.observe(this, LiveDataObserverMulti(BackPopupHandler(this), 0))
        val userInfoObserver = UserInfoObserver(this)
        viewModel.userInfoData.observe(this) { userInfoObserver(it) }

        val subscribeHandler = SubscribeEventHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, SubscribeEvent::class.java.name, Dispatchers.Main.immediate, false, subscribeHandler
        )
        val newLocalNewsHandler = NewLocalNewsEventHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, NewLocalNewsEvent::class.java.name, Dispatchers.Main.immediate, false, newLocalNewsHandler
        )
        val locationModifyHandler = LocationModifyOpenEventHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, LocationModifyOpenEvent::class.java.name, Dispatchers.Main.immediate, false, locationModifyHandler
        )
        val locationHandler = LocationPermissionHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, LocationEvent::class.java.name, Dispatchers.Main.immediate, false, locationHandler
        )
        val refreshEndHandler = RefreshEndHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, RefreshEndEvent::class.java.name, Dispatchers.Main.immediate, false, refreshEndHandler
        )
        val refreshResetHandler = RefreshResetHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, RefreshResetEvent::class.java.name, Dispatchers.Main.immediate, false, refreshResetHandler
        )
        val switchNavHandler = SwitchNavBottomEventHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, SwitchNavBottomEvent::class.java.name, Dispatchers.Main.immediate, false, switchNavHandler
        )
        // sticky: a deep link may be posted before this page subscribes
        val loadDeepLinkHandler = LoadDeepLinkEventHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, LoadDeepLink::class.java.name, Dispatchers.Main.immediate, true, loadDeepLinkHandler
        )
        val restartAppHandler = RestartAppEventHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, RestartAppCommand::class.java.name, Dispatchers.Main.immediate, false, restartAppHandler
        )
        val dayNightHandler = DayNightEventHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, DayNightEvent::class.java.name, Dispatchers.Main.immediate, false, dayNightHandler
        )
        val postUserContentHandler = PostUserContentHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, PostUserContentEvent::class.java.name, Dispatchers.Main.immediate, false, postUserContentHandler
        )
        val receiveFcmHandler = ReceiveFcmEventHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, ReceiveFcmEvent::class.java.name, Dispatchers.Main.immediate, false, receiveFcmHandler
        )

        val categoryObserver = CategoryDataObserver(this)
        viewModel.categoryData.observe(this) { categoryObserver(it) }
        val noticeCountObserver = NoticeCountObserver(this)
        viewModel.noticeCountData.observe(this) { noticeCountObserver(it) }
        val refreshObserver = RefreshDataObserver(this)
        viewModel.refreshData.observe(this) { refreshObserver(it) }

        val noticeBadgeHandler = NoticeBadgeEventHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, NoticeBadgeEvent::class.java.name, Dispatchers.Main.immediate, false, noticeBadgeHandler
        )
        val noticeBadgeRefreshHandler = NoticeBadgeRefreshEventHandler(this)
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, NoticeBadgeRefreshEvent::class.java.name, Dispatchers.Main.immediate, false, noticeBadgeRefreshHandler
        )

        // Debounced, so a quick double tap starts PostActivity only once.
        binding.ivPost.setOnDebouncedClick {
            UpEventUtils.onEvent("Home_Post_Cick")
            PostActivity.start(this, 0)
        }
    }

    /**
     * True when jump_page is present and non-empty. onNewIntent and init check it to tell FCM data
     * intents from native pushes.
     */
    fun isFcmPushIntent(intent: Intent?): Boolean {
        val jumpPage: CharSequence? = intent?.getStringExtra("jump_page")
        return !(jumpPage == null || jumpPage.length == 0)
    }
}
