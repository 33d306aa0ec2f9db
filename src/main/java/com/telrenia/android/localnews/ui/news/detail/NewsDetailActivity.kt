package com.telrenia.android.localnews.ui.news.detail

import android.app.KeyguardManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.media.AudioManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import app.ads3.AdHelper
import app.ads3.AdListener2
import app.ads3.AdView2
import app.ads3.BannerAdListener
import app.ads3.NativeAdListener2
import app.ads3.RenderViewDestroyer
import app.ads3.RenderViewHandle

import ads2.AdManager
import ads2.BannerShowListener

import app.ui.base.BaseBindingActivity

import app.eventbus.EventBus as EventBusCore
import app.eventbus.EventBusHolder as EventBusProvider

import com.telrenia.android.localnews.core.eventbus.NewsFontChangeEvent
import com.telrenia.android.localnews.NewsAppCompanion
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.CommentListActivityUpdateCommentCountEvent
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.core.eventbus.TTSPlayEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.rsp.UpdateVersion
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.comment.AllCommunityGuidelinesActivity
import com.telrenia.android.localnews.ui.comment.RepliesListActivity
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity
import com.telrenia.android.localnews.ui.login.LoginActivity
import com.telrenia.android.localnews.ui.me.favor.FavorNewsActivity
import com.telrenia.android.localnews.ui.me.follow.FollowedMediaActivity
import com.telrenia.android.localnews.ui.me.read.ReadNewsActivity
import com.telrenia.android.localnews.ui.news.detail.image.ImageViewerActivity
import com.telrenia.android.localnews.ui.news.hot.HotNewsActivity
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import com.telrenia.android.localnews.ui.news.offline.OfflineNewsActivity
import com.telrenia.android.localnews.ui.news.offline.OfflineSettingActivity
import com.telrenia.android.localnews.ui.news.search.SearchActivity
import com.telrenia.android.localnews.ui.settings.AboutActivity
import com.telrenia.android.localnews.ui.settings.BrowserModeActivity
import com.telrenia.android.localnews.ui.settings.LocationActivity
import com.telrenia.android.localnews.ui.settings.PermissionManagerActivity
import com.telrenia.android.localnews.ui.settings.PreferenceSettingsActivity
import com.telrenia.android.localnews.ui.settings.discovery.DiscoveryMediaActivity
import com.telrenia.android.localnews.ui.settings.privacy.PrivacyTermsActivity
import com.telrenia.android.localnews.ui.vip.VipActivity
import com.telrenia.android.localnews.widget.LikeShareView
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.tencent.mmkv.MMKV

import com.telrenia.android.localnews.kr.databinding.ActivityNewsDetailBinding

import app.dialog.GuideSharePostDialog
import app.dialog.TypeFaceFontDialogFragment
import app.dialog.UpdateDialog

import db.GsonHolder as JsonHelper

import app.util3.DeviceUtils as KeyguardUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.lang.ref.WeakReference
import java.util.Objects

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.properties.Delegates

import app.popup.NewsMenuBuilder
import app.popup.ToolbarPopup

import app.network.NetworkUtils

import app.newsdetail.AudioFocusListener
import app.newsdetail.CheckAgentTask
import app.newsdetail.CommentCountEventHandler
import app.newsdetail.DayNightRecreateCoroutine
import app.newsdetail.FloatTtsClickListener
import app.newsdetail.TtsMenuListener as FloatTtsInstallListener
import app.newsdetail.FloatTtsStateListener
import app.newsdetail.LikeShareEventHandler
import app.newsdetail.NewsContentFragment
import app.newsdetail.NewsContentHtmlFragment
import app.newsdetail.NewsContentWebFragment
import app.newsdetail.NewsDetailFavorLambda
import app.newsdetail.NewsDetailNavigator
import app.newsdetail.NewsDetailStateLambda
import app.newsdetail.NewsDetailViewModel
import app.newsdetail.NewsLoadedHandler2

import app.comment.CommentPopup as NewsDetailPopup

import app.notify.TTSPushReceiver

import app.api.UserCenter

import app.util3.NewsCoroutines
import app.util3.TtsHolder
import app.util3.UpEventUtils
import com.petterp.floatingx.FloatingX
import com.petterp.floatingx.assist.FxAppConfig
import com.petterp.floatingx.assist.FxBorderMargin
import com.petterp.floatingx.imp.FxAppControlImpl
import com.petterp.floatingx.imp.FxAppPlatformProvider
import com.petterp.floatingx.listener.IFxAppControl
import com.petterp.floatingx.util.FxLog
import app.util3.dpToPx
import app.util3.setOnDebouncedClick

/**
 * One article is shown at a time through currentFragment. Several instances can be open together,
 * each held weakly in NewsDetailNavigator.detailStack from init until onDestroy.
 */
open class NewsDetailActivity : BaseBindingActivity<ActivityNewsDetailBinding>() {

    private val guideSharePostDialog by lazy { GuideSharePostDialog() }

    /**
     * Set to true at the end of onPause and to false right after super.onResume, so observers can
     * follow whether the page is in the foreground.
     */
    val pausedState = MutableLiveData<Boolean>()

    val viewModel: NewsDetailViewModel by viewModels()

    //Toolbar popup menu
    private var shareMenuHelper: ToolbarPopup? = null

    //Typeface size fontsizeDialog
    private var fontSizeDialog: TypeFaceFontDialogFragment? = null
    /**
     * Holds the render handle from the latest loadBannerAd call. It is null when that call showed
     * nothing, and it is destroyed in onDestroy.
     */
    private var bannerAdHolder: AdView2? = null

    // Swipe handling
    private var downX = 0f
    private var upX = 0f
    private var downY = 0f
    private var upY = 0f
    /**
     * Set to true by the coroutine launched on ACTION_DOWN once the system long-press timeout has
     * passed; while true, ACTION_UP skips all swipe handling.
     */
    private var longPressed = false
    /**
     * Set by a right swipe just before it calls onBackPressed, and cleared again inside
     * onBackPressed.
     */
    private var swipeBackPending = false
    private var longPressJob: Job? = null
    /**
     * Minimum horizontal travel in pixels, compared with the raw difference of the event x values.
     */
    private val minSwipeDistance = 100
    /**
     * Largest angle in degrees from the horizontal that still counts as a swipe.
     */
    private val maxSwipeAngle = 30

    //Fragment management
    var currentFragment: BaseNewsDetailFragment<*>? = null
    /**
     * When this is 0 at onResume, the current fragment's article is reopened through
     * NewsDetailNavigator.openFromHistory, and the value is reset to -1.
     */
    var returnState: Int = -1
    /**
     * Refreshed from the live configuration in each onResume. onConfigurationChanged compares
     * against it, so that a rotation only updates it and skips the night-mode check.
     */
    private var lastOrientation = Configuration.ORIENTATION_LANDSCAPE

    //Audio & focus specific
    private var audioManager: AudioManager? = null
    private var audioFocusListener: AudioFocusListener? = null
    /**
     * When true, the next onBackPressed closes the page instead of stepping back in the web view.
     * onBackPressed clears it on every call.
     */
    var skipBackPress: Boolean = false

    // Timer & auto-next specific
    private var autoNextTimer: CountDownTimer? = null
    /**
     * Length of one countdown period in milliseconds, which is 45 seconds.
     */
    private val autoNextDelay: Long = 45000
    /**
     * Updated on each one-second tick, so a page paused with, for example, 30000 ms left restarts
     * from 30000 in onResume when resumeAutoNext is set.
     */
    var remainingTime: Long = autoNextDelay
    /**
     * Guards the countdown callbacks, so a tick or finish that arrives after onPause has cleared
     * it changes nothing.
     */
    private var timerRunning = false
    var resumeAutoNext = false
    /**
     * Becomes true the first time an ad is shown. Until then, a non-manual load keeps the
     * container at 1 px height.
     */
    private var adLoaded: Boolean = false

    // Share
    var shareEnabledFlag by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            shareMenuHelper?.updateFavoriteIcon(newValue)
        }
    }

    // News model
    var news: News? = null

    //Intent parameters
    var autoNewsId: Long = 0L
    /**
     * Read from intent_key_news_id with a default of 0. It is stored in detailHistory under
     * autoNewsId and published app-wide in onResume.
     */
    var newsId: Long = 0L
    var pushAction = -1
    var preferenceId = -1
    /**
     * Read from INTENT_KEY_FROM with a default of 0. The value 11 makes updateLikeShareView play
     * the card-open animation.
     */
    var fromSource = 0

    var searchKey = ""
    var upEventFrom = ""

    /**
     * Night mode as it was when init ran. onConfigurationChanged recreates the page when the
     * system mode no longer matches it.
     */
    private var isDarkMode = false

    companion object {
        @JvmStatic
        fun showAdContainer(activity: NewsDetailActivity) {
            // Undoes the 1 px or 0 px height that loadBannerAd and onAdClosed can set, by making
            // the container visible again at wrap-content height.
            val rootView = activity.binding.rlAd
            rootView.visibility = View.VISIBLE
            val lp = activity.binding.rlAd.layoutParams
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            activity.binding.rlAd.layoutParams = lp
        }

        @JvmStatic
        fun isShareEnabled(activity: NewsDetailActivity): Boolean {
            return activity.shareEnabledFlag
        }

        @JvmStatic
        fun setShareEnabled(activity: NewsDetailActivity, value: Boolean) {
            activity.shareEnabledFlag = value
        }
    }

    /**
     * Takes the first view under rootView that carries the tag and checks whether its global
     * visible rect contains the event's x and y, truncated to ints. Returns false when no view has
     * the tag.
     */
    fun isTouchInsideTag(rootView: View, event: MotionEvent, tag: String): Boolean {
        val target = rootView.findViewWithTag<View>(tag)
        if (target != null) {
            val rect = Rect()
            target.getGlobalVisibleRect(rect)
            if (rect.contains(
                    event.x.toInt(),
                    event.y.toInt()
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * A null id means "is anything playing"; otherwise the playing item's newsId must equal the
     * given id. ic_fan2 is shown only when the TTS engine is speaking and that check passes. For
     * example, with id 5 while item 7 is playing, ic_fan is shown.
     */
    fun updateTtsIcon(currentNewsId: Long?) {
        val autoOn = if (currentNewsId == null) {
            TTSPushReceiver.isPlaying()
        } else {
            val playingNews = TTSPushReceiver.currentNews
            playingNews != null && currentNewsId == playingNews.newsId
        }
        TtsHolder.tts?.isSpeaking

        Objects.toString(news)
        if (TtsHolder.tts?.isSpeaking == true) {
            if (autoOn) {
                mToolbarBinding.actionRightViceMenu2.setImageResource(R.drawable.ic_fan2)
            } else {
                mToolbarBinding.actionRightViceMenu2.setImageResource(R.drawable.ic_fan)
            }
        } else {
            mToolbarBinding.actionRightViceMenu2.setImageResource(R.drawable.ic_fan)
        }
    }

    /**
     * show is true for the countdown refresh ("Manual") and false for the usual load ("usually").
     * For a usual load with no ad shown yet, the container is made visible at 1 px height until
     * onAdPrepared or onAdShown widens it.
     */
    fun loadBannerAd(show: Boolean) {
        if (!show && !adLoaded) {
            val lp = binding.rlAd.layoutParams
            lp.height = 1
            binding.rlAd.layoutParams = lp
            val rootView = binding.rlAd
            rootView.visibility = View.VISIBLE
        }
        // Stays null unless an ad is actually shown. Every call ends by storing it in
        // bannerAdHolder.
        var renderView: AdView2? = null
        val rootView = binding.rlAd
        // The shared listener is wrapped by both the banner and the native paths. Both prepared
        // and shown expand the container, and only shown marks adLoaded.
        val adListener2 = object : AdListener2 {
            override fun onAdPrepared() {
                showAdContainer(this@NewsDetailActivity)
            }

            override fun onAdShown(id: Int, revenue: Double) {
                adLoaded = true
                showAdContainer(this@NewsDetailActivity)
            }

            override fun onAdClicked(id: Int, revenue: Double) {
            }

            override fun onAdReward(info: OptAdInfo?, id: Int) {
            }

            // A close that the user did not trigger, during a usual load, collapses the container
            // to 0 height and GONE. Manual refreshes keep their space.
            override fun onAdClosed(byUser: Boolean) {
                if (!byUser && !show) {
                    val activity = this@NewsDetailActivity
                    val lp = activity.binding.rlAd.layoutParams
                    lp.height = 0
                    activity.binding.rlAd.layoutParams = lp
                    val rootView = activity.binding.rlAd
                    rootView.visibility = View.GONE
                }
            }
        }

        // VIP users and a locked keyguard get no ad at all, so bannerAdHolder ends up null.
        val userPower = UserCenter.getUserPower()
        if (userPower == null || !userPower.isVip()) {
            val keyguardManager =
                NewsApplication.appContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            if (!KeyguardUtils.isLocked(keyguardManager)) {
                val bannerAd = AdManager.newsDetailBanner
                // -1.0 stands for "no ready ad" from that source.
                val bannerEcpm = bannerAd.isReady()?.ecpm ?: -1.0
                val nativeEcpm = AdManager.newsDetailNative.isReady()?.ecpm ?: -1.0
                // Examples: banner 2.0 against native 1.5 chooses the banner. Banner -1 against
                // native 1.0 chooses native. Both at -1 chooses the banner. Banner 1.0 against
                // native -1 chooses the banner.
                val isBannerHighERcpm = if (bannerEcpm == -1.0) {
                    nativeEcpm == -1.0
                } else {
                    nativeEcpm == -1.0 || bannerEcpm >= nativeEcpm
                }
                var reasonForSkipping: String? = null

                // An SDK that is not initialized is reported ahead of missing network. Either
                // reason is logged as a skip event, and no ad is requested.
                if (!AdHelper.isInitialized) {
                    reasonForSkipping = "initFailed"
                } else if (!NetworkUtils.isConnected(NewsApplication.appContext().applicationContext)) {
                    reasonForSkipping = "NotNetwork"
                }

                if (reasonForSkipping != null) {
                    UpEventUtils.onEventWithParams(
                        "Sum_Banner_Skip",
                        "Location",
                        "NewsDetails_Top",
                        "SkipType",
                        reasonForSkipping
                    )
                } else {
                    // The type label goes into the analytics event and into both listener
                    // wrappers.
                    val adType = if (show) {
                        "Manual"
                    } else {
                        "usually"
                    }
                    UpEventUtils.onEventWithParams(
                        "Sum_Banner_Should_Show",
                        "Location",
                        "NewsDetails_Top",
                        "type",
                        adType
                    )

                    if (isBannerHighERcpm) {
                        val bannerListener = BannerAdListener(adListener2, adType, rootView, 0)
                        // If the banner is already ready, onAdPrepared is called at once, so the
                        // container expands before show renders into it.
                        bannerAd.shouldShow("NewsDetails_Top")
                        bannerAd.isReady()?.let {
                            bannerListener.onAdPrepared()
                        }
                        // A null result from show leaves renderView null. A non-null result is
                        // wrapped so it can be destroyed later through AdView2.
                        renderView = bannerAd.show(
                            rootView,
                            "NewsDetails_Top",
                            BannerShowListener(bannerListener, rootView)
                        )?.let {
                            RenderViewDestroyer(it)
                        }
                    } else {
                        // The native path makes the container visible before rendering, because it
                        // has no prepared callback to do that first.
                        rootView.setVisibility(View.VISIBLE)
                        renderView = AdManager.showNativeBanner(
                            rootView,
                            "NewsDetails_Top",
                            R.layout.layout_ad_native_banner,
                            NativeAdListener2(adListener2, adType, rootView, 0)
                        )?.let {
                            RenderViewHandle(it)
                        }
                    }
                }
            }
        }
        bannerAdHolder = renderView
    }

    /**
     * When b is true, the like/share view is shown. Otherwise it is hidden, and when fromSource is
     * 11, cl plays the card-open animation after 500 ms, with a 500 ms accelerate-decelerate
     * curve. Any error is printed, not thrown.
     */
    fun updateLikeShareView(b: Boolean, cl: View) {
        if (b) {
            binding.likeShareView.visibility = View.VISIBLE
        } else {
            binding.likeShareView.visibility = View.GONE
            try {
                if (fromSource == 11) {
                    binding.likeShareView.postDelayed({
                        try {
                            cl.startAnimation(
                                AnimationUtils.loadAnimation(
                                    this,
                                    R.anim.anim_card_open
                                ).apply {
                                    interpolator = AccelerateDecelerateInterpolator()
                                    duration = 500
                                })
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }, 500)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Counts down from time in 1000 ms steps. On finish, it resets remainingTime to 45000, reloads
     * the ad slot as a manual refresh, and starts a fresh countdown, repeating until onPause
     * clears timerRunning.
     */
    fun startAutoNextTimer(time: Long) {
        timerRunning = true
        news?.newsId

        // Each new countdown replaces autoNextTimer, so onPause and onDestroy cancel the one that
        // is currently running.
        autoNextTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (timerRunning) {
                    remainingTime = millisUntilFinished
                }
            }

            override fun onFinish() {
                if (timerRunning) {
                    remainingTime = autoNextDelay
                    loadBannerAd(true)
                    startAutoNextTimer(remainingTime)
                }
            }
        }.start()
    }

    /**
     * Touches inside any of the three tagged regions go straight to the views with no swipe
     * tracking. Otherwise ACTION_DOWN and ACTION_UP are inspected, and the event still reaches the
     * views afterwards. Only a thrown exception makes this return false.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            ev?.let { event ->
                val decorView = findViewById<View>(android.R.id.content)
                if (decorView != null) {
                    when {
                        isTouchInsideTag(
                            decorView,
                            event,
                            "swipe_ignore_hot_detail_header_tag"
                        ) -> return super.dispatchTouchEvent(event)

                        isTouchInsideTag(decorView, event, "swipe_ignore_image_web_container_tag") -> return super.dispatchTouchEvent(
                            event
                        )

                        isTouchInsideTag(decorView, event, "swipe_ignore_relate_news_tag") -> return super.dispatchTouchEvent(
                            event
                        )
                    }
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        downY = event.y
                        // A press held past the long-press timeout is not treated as a swipe
                        longPressJob = lifecycleScope.launch {
                            longPressed = false
                            delay(ViewConfiguration.getLongPressTimeout().toLong())
                            longPressed = true
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        // Cancelling before the timeout passes leaves longPressed false, so a
                        // quick release can count as a swipe.
                        longPressJob?.cancel()
                        if (longPressed) return super.dispatchTouchEvent(event)
                        upX = event.x
                        upY = event.y
                        // Example: a press at (100,200) released at (300,240) gives dx 200 and dy
                        // 40, an angle of about 11.3 degrees, and travel of at least 100, so it
                        // counts as a right swipe that closes the page.
                        val deltaX = upX - downX
                        val deltaY = upY - downY
                        val angle = Math.toDegrees(
                            atan2(
                                abs(deltaY),
                                abs(deltaX)
                            ).toDouble()
                        )
                        if (angle > maxSwipeAngle) return super.dispatchTouchEvent(event)
                        if (abs(deltaY) > abs(deltaX)) return super.dispatchTouchEvent(event)
                        if (abs(deltaX) < minSwipeDistance) return super.dispatchTouchEvent(event)
                        // The start lying right of the end means the finger moved left.
                        if (downX > upX) {
                            // Swipe to the left opens the next news
                            lifecycleScope.launch {
                                val activity = this@NewsDetailActivity
                                activity.currentFragment?.let { fragment ->
                                    fragment.news?.let { news ->
                                        if (AdHelper.shouldSkipAds()) {
                                            NewsDetailNavigator.openFromHistory(
                                                activity,
                                                news,
                                                activity.fromSource,
                                                activity.searchKey,
                                                activity.autoNewsId,
                                                fragment.loadParamBean,
                                                activity.newsId,
                                                activity.preferenceId
                                            )
                                        } else {
                                            AdHelper.showInterstitialAd(activity, null)
                                            NewsDetailNavigator.openFromHistory(
                                                activity,
                                                news,
                                                activity.fromSource,
                                                activity.searchKey,
                                                activity.autoNewsId,
                                                fragment.loadParamBean,
                                                activity.newsId,
                                                activity.preferenceId
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            // Swipe to the right closes the page
                            lifecycleScope.launch {
                                val activity = this@NewsDetailActivity
                                // Both flags make onBackPressed close the page even when the web
                                // view has history to go back to.
                                activity.swipeBackPending = true
                                activity.skipBackPress = true
                                activity.onBackPressed()
                            }
                        }
                    }
                }
            }
            return super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * An autoNewsId of 0 finishes the page before it registers in the stack or observes anything.
     * Otherwise the observers are set up first and loading starts only after them.
     */
    override fun init() {
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (KeyguardUtils.isLocked(keyguardManager)) {
            UpEventUtils.onEvent("Sum_ActiveFrom_LockScreen")
        }
        ViewCompat.setElevation(mToolbarBinding.toolbar, 0.0f)
        NewsDetailPopup(this, 1)

        isDarkMode = NewsApplication.isNightMode()
        intent.getBooleanExtra("INTENT_KEY_REPORT_READ_EVENT", true)
        fromSource = intent.getIntExtra("INTENT_KEY_FROM", 0)
        searchKey = intent.getStringExtra("INTENT_KEY_SEARCH_KEY") ?: ""
        upEventFrom = intent.getStringExtra("INTENT_KEY_UP_EVENT_FROM") ?: ""

        setToolbarTitle("")
        mToolbarBinding.actionRightMainMenu.setImageResource(R.drawable.icon_more)
        mToolbarBinding.tvRightMainMenu.setText(R.string.App_More)
        mToolbarBinding.actionRightViceMenu.visibility = View.VISIBLE
        mToolbarBinding.actionLeftMainMenu.setImageResource(R.drawable.icon_home)
        mToolbarBinding.actionLeftMainMenu.visibility = View.VISIBLE
        mToolbarBinding.actionRightViceMenu.setImageResource(R.drawable.icon_typeface_size)
        autoNewsId = intent.getLongExtra("intent_key_news_auto_id", 0)
        newsId = intent.getLongExtra("intent_key_news_id", 0)
        pushAction =
            intent.getIntExtra("INTENT_KEY__PUSH_ACTION", -1)
        intent.getLongExtra("news_from_new_id", 0)
        preferenceId =
            intent.getIntExtra("INTENT_KEY_PREFERENCE_ID", -1)

        if (autoNewsId == 0L) {
            finish()
            return
        }

        // The stack holds weak references, so it does not keep a destroyed page in memory.
        // onDestroy removes this entry.
        NewsDetailNavigator.detailStack.addLast(WeakReference(this))
        // The first mapping for an autoNewsId wins; a later page with the same autoNewsId keeps
        // the earlier newsId.
        if (!NewsDetailNavigator.detailHistory.containsKey(autoNewsId)) {
            NewsDetailNavigator.detailHistory[autoNewsId] = newsId
        }

        viewModel.newsDetail.observe(this, Observer(NewsLoadedHandler2(this)))
        viewModel.favorStatus.observe(this, Observer(NewsDetailStateLambda(this)))
        viewModel.favorCount.observe(this, Observer(NewsDetailFavorLambda(this)))
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, LikeShareEvent::class.java.name,
            Dispatchers.Main.immediate,
            false, LikeShareEventHandler(this)
        )
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, CommentListActivityUpdateCommentCountEvent::class.java.name,
            Dispatchers.Main.immediate,
            false, CommentCountEventHandler(this)
        )
        viewModel.getNewsById(autoNewsId)
        // CheckAgentTask runs on the IO dispatcher, off the main thread.
        lifecycleScope.launch(Dispatchers.IO) { CheckAgentTask().run() }

        NewsAppCompanion.newsDetailOpened = true

        var updateVersion: UpdateVersion? = null

        // A failed read yields an empty string. Parse failures are swallowed and leave
        // updateVersion null, in which case no update dialog is shown.
        try {
            val jsonVersion = try {
                MMKV.defaultMMKV()?.decodeString("key_force_update_version") ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }
            updateVersion = JsonHelper.get().fromJson(
                jsonVersion,
                UpdateVersion::class.java
            )
        } catch (e: Exception) {
            e.toString()
        }

        updateVersion?.let {
            val dialog = UpdateDialog.newInstance(it)
            dialog.showFragment(supportFragmentManager)
        }
    }

    /**
     * Unless skipBackPress was set, a visible web view with history goes back one page and the
     * activity stays open. Otherwise it sets result 50002, clears the app-wide reading state,
     * shows an interstitial unless ads are skipped, and closes through super.
     */
    override fun onBackPressed() {
        val shouldGoBackInWebView = !skipBackPress
        skipBackPress = false
        if (shouldGoBackInWebView) {
            (currentFragment as? NewsContentWebFragment)?.let { webFragment ->
                val webView = webFragment.webView
                val rect = Rect()
                if (webView != null && webView.getGlobalVisibleRect(rect) && webView.canGoBack()) {
                    webView.goBack()
                    return
                }
            }
        }
        setResult(50002)
        NewsApplication.readDuration = 0L
        NewsApplication.currentAutoNewsId = -1L
        NewsApplication.currentNewsId = -1L

        if (swipeBackPending) {
            if (!AdHelper.shouldSkipAds()) {
                AdHelper.showInterstitialAd(this, null)
            }
        } else {
            if (!AdHelper.shouldSkipAds()) {
                AdHelper.showInterstitialAd(this, null)
            }
        }
        // Cleared here so a later plain back press does not count as a swipe.
        swipeBackPending = false

        super.onBackPressed()
    }

    /**
     * A change whose orientation differs from lastOrientation only records the new orientation and
     * returns, so its night-mode bits are not checked. Otherwise the page is recreated when the
     * system mode differs from isDarkMode; for example, isDarkMode true with NIGHT_NO recreates
     * it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            if (lastOrientation != newConfig.orientation) {
                lastOrientation = newConfig.orientation
                return
            }
            when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    if (isDarkMode) {
                        recreate()
                    }
                }

                Configuration.UI_MODE_NIGHT_YES -> {
                    if (!isDarkMode) {
                        recreate()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only entries that point to this instance are removed from the stack. Once the stack is
     * empty, the autoNewsId-to-newsId history is cleared as well.
     */
    override fun onDestroy() {
        if (NewsDetailNavigator.detailStack.size > 0) {
            val iterator = NewsDetailNavigator.detailStack.iterator()
            while (iterator.hasNext()) {
                val activity = iterator.next().get()
                if (activity != null && activity == this) {
                    iterator.remove()
                }
            }
        }
        if (NewsDetailNavigator.detailStack.isEmpty()) {
            NewsDetailNavigator.detailHistory.clear()
        }
        val webFragment = currentFragment
        if (webFragment is NewsContentWebFragment) {
            // The web view is destroyed and its reference on the fragment is dropped.
            webFragment.webView?.destroy()
            (currentFragment as NewsContentWebFragment).webView = null
        }
        // Releases any audio focus still held from onPause.
        audioManager?.let { manager ->
            manager.abandonAudioFocus(audioFocusListener)
            audioManager = null
        }
        super.onDestroy()
        bannerAdHolder?.destroy()
        shareMenuHelper?.dismiss()
        autoNextTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Audio focus is taken only for web and HTML content. audioManager stays non-null until
        // onResume or onDestroy gives the focus back.
        if (currentFragment is NewsContentWebFragment || currentFragment is NewsContentHtmlFragment) {
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            audioFocusListener = AudioFocusListener.instance
            audioManager?.requestAudioFocus(audioFocusListener, 3, 2)
        }
        // timerRunning is cleared before the cancel, so late callbacks are ignored. remainingTime
        // keeps the last tick value for onResume.
        timerRunning = false
        autoNextTimer?.cancel()
        pausedState.setValue(true)
        news?.newsId
    }

    override fun onResume() {
        super.onResume()
        pausedState.setValue(false)
        // Gives back the focus taken in onPause for web and HTML content.
        if (currentFragment is NewsContentWebFragment || currentFragment is NewsContentHtmlFragment) {
            audioManager?.let { manager ->
                manager.abandonAudioFocus(audioFocusListener)
                audioManager = null
            }
        }
        lastOrientation = resources.configuration.orientation
        // Publishes the ids of the article in front; onBackPressed resets them to -1.
        if (autoNewsId != 0L) {
            NewsApplication.currentAutoNewsId = autoNewsId
            NewsApplication.currentNewsId = newsId
        }
        if (returnState == 0) {
            currentFragment?.let { fragment ->
                fragment.news?.let { news ->
                    NewsDetailNavigator.openFromHistory(
                        this,
                        news,
                        fromSource,
                        searchKey,
                        autoNewsId,
                        fragment.loadParamBean,
                        fragment.newsId,
                        fragment.categoryId
                    )
                }
            }
            returnState = -1
        }
        updateTtsIcon(newsId)
        // A read failure counts as no pending day/night change.
        val changeNewsDetailPage = try {
            MMKV.defaultMMKV()?.decodeBool("change_daynight_news_detail_page", false) ?: false
        } catch (e: Exception) {
            e.toString()
            false
        }

        // The app-scope coroutine recreates the page for the new mode. The stored flag is reset
        // right after, so the recreation is triggered once per change.
        if (changeNewsDetailPage) {
            NewsAppCompanion.dayNightChangedOnMain = false
            NewsAppCompanion.dayNightChangedOnDetail = true
            NewsCoroutines.appScope.launch(
                block = DayNightRecreateCoroutine(this)
            )
        }
        if (changeNewsDetailPage) {
            try {
                MMKV.defaultMMKV()?.encode("change_daynight_news_detail_page", false)
            } catch (e: Exception) {
                e.toString()
            }
        }
        // The countdown resumes from the time that was left at onPause.
        if (resumeAutoNext) {
            startAutoNextTimer(remainingTime)
        }
    }

    /**
     * Clears the two LiveData values after the state is saved, so an observer registered after
     * recreation gets null rather than the previous article.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.favorCount.setValue(null)
        viewModel.newsDetail.setValue(null)
    }

    /**
     * Checks the required children in layout order, and missingId follows the one being checked.
     * For example, if load_bar is absent, the thrown message names load_bar.
     */
    override fun createBinding(group: ViewGroup?): ActivityNewsDetailBinding {
        val view = layoutInflater.inflate(R.layout.activity_news_detail, group, false)
        var missingId = R.id.ad_content
        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ad_content) != null) {
            missingId = R.id.fragment_container_view
            val fragmentContainerView =
                ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragment_container_view)
            if (fragmentContainerView != null) {
                missingId = R.id.like_share_view
                val likeShareView = ViewBindings.findChildViewById<LikeShareView>(view, R.id.like_share_view)
                if (likeShareView != null) {
                    missingId = R.id.load_bar
                    val loadBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.load_bar)
                    if (loadBar != null) {
                        missingId = R.id.rl_ad
                        val rlAd = ViewBindings.findChildViewById<LinearLayout>(view, R.id.rl_ad)
                        if (rlAd != null) {
                            return ActivityNewsDetailBinding.bind(view)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The font dialog's result is received by the listener registered below. Each toolbar button
     * is wired through a debounced click handler.
     */
    override fun setupContent() {
        supportFragmentManager.setFragmentResultListener(
            "typeface_font_request_key",
            this
        ) { requestKey, _ ->
            // A font change from the typeface dialog is broadcast, then its result is cleared.
            if (requestKey == "typeface_font_request_key") {
                (EventBusProvider.get() as EventBusCore?)?.channel(false)?.post(NewsFontChangeEvent::class.java.name, NewsFontChangeEvent())
                supportFragmentManager.clearFragmentResult("typeface_font_request_key")
            }
        }
        // The top page is closed through onBackPressed with skipBackPress set. Then every stacked
        // detail page is finished and removed, and the history map is emptied.
        mToolbarBinding.actionLeftMainMenu.setOnDebouncedClick {
            UpEventUtils.onEvent("Back_Home_Click")
            try {
                if (NewsDetailNavigator.detailStack.size > 0) {
                    val reference = NewsDetailNavigator.detailStack.last()
                    val activity = reference.get()
                    if (activity != null) {
                        activity.skipBackPress = true
                        activity.onBackPressed()
                    }
                }
                val iterator = NewsDetailNavigator.detailStack.iterator()
                while (iterator.hasNext()) {
                    val reference = iterator.next()
                    reference.get()?.finish()
                    iterator.remove()
                }
                NewsDetailNavigator.detailHistory.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Only NewsContentFragment and NewsContentHtmlFragment can start listening; each pushes
        // its text to the shared TTS state first. A floating control is installed only when none
        // is registered under "tts", and then a play broadcast marked fromNewsDetail is sent.
        mToolbarBinding.actionRightViceMenu2.setOnDebouncedClick {
            val fragment = currentFragment
            val isContentFragment = fragment is NewsContentFragment
            if (isContentFragment || fragment is NewsContentHtmlFragment) {
                if (isContentFragment) {
                    (fragment as? NewsContentFragment)?.syncNewsToSharedState()
                } else {
                    (fragment as? NewsContentHtmlFragment)?.syncTtsParagraphs()
                }
                UpEventUtils.onEvent("Sum_ListenNewsIcon_Click")
                if (FloatingX.c.get("tts") == null) {
                    UpEventUtils.onEvent("Sum_ListenNewsApp_AppIcon_Show")
                    // Installs the floating listen-news button on the listed screens
                    val activity = this@NewsDetailActivity
                    val floatMargin = FxBorderMargin()
                    val appActivities = ArrayList<Class<*>>()
                    val extraActivities = ArrayList<Class<*>>()
                    appActivities.addAll(
                        listOf(
                            AboutActivity::class.java, BrowserModeActivity::class.java,
                            DiscoveryMediaActivity::class.java, FavorNewsActivity::class.java,
                            FollowedMediaActivity::class.java, HotNewsActivity::class.java,
                            ImageViewerActivity::class.java, LoginActivity::class.java,
                            MainActivity::class.java, MediaDetailActivity::class.java,
                            NewsDetailActivity::class.java, OfflineNewsActivity::class.java,
                            OfflineSettingActivity::class.java, PermissionManagerActivity::class.java,
                            PreferenceSettingsActivity::class.java, PrivacyTermsActivity::class.java,
                            ReadNewsActivity::class.java, SearchActivity::class.java,
                            VipActivity::class.java, WeatherDetailActivity::class.java,
                            LocationActivity::class.java, AllCommunityGuidelinesActivity::class.java,
                            RepliesListActivity::class.java
                        )
                    )
                    val installListener = FloatTtsInstallListener(activity)
                    val stateListener = FloatTtsStateListener()
                    // The icon size of 66 dp is converted to pixels for the offset below.
                    val iconSize = dpToPx(66)
                    val margin = abs(12.0f)
                    floatMargin.c = abs(12.0f)
                    floatMargin.b_5 = abs(12.0f)
                    floatMargin.d = abs(12.0f)
                    val clickListener = FloatTtsClickListener(activity)
                    val floatConfig = FxAppConfig("tts", extraActivities, appActivities, false, installListener)
                    // Example at density 2: 132 + 12 + 12 = 156, so c is set to -156. offsetY
                    // becomes 12 + 0 + 12 = 24.
                    val offsetX = iconSize + floatMargin.c + margin
                    val offsetY = floatMargin.b_5 + 0.0f + margin
                    floatConfig.g = true
                    floatConfig.a = R.layout.view_float_tts
                    floatConfig.b_5 = 4
                    floatConfig.c = -offsetX
                    floatConfig.d = offsetY
                    floatConfig.e = margin
                    floatConfig.h = true
                    floatConfig.i = true
                    floatConfig.f = floatMargin
                    floatConfig.j = true
                    floatConfig.k = false
                    floatConfig.l = true
                    floatConfig.m = clickListener
                    floatConfig.n = stateListener
                    floatConfig.p = "tts"
                    val tag = "app-" + floatConfig.p
                    floatConfig.o = FxLog("FloatingX-" + tag)
                    // A control already registered under the same key is cancelled before the new
                    // one replaces it.
                    if (!FloatingX.c.isEmpty()) {
                        val oldHelper: IFxAppControl? = FloatingX.c.get(floatConfig.s) as FxAppControlImpl?
                        oldHelper?.cancel()
                    }
                    val floatHelper = FxAppControlImpl(floatConfig, FxAppPlatformProvider())
                    FloatingX.c.put(floatConfig.s, floatHelper)
                    if (floatConfig.g) {
                        FloatingX.a()
                    }
                }
                // The icon coroutine runs at once, and the delayed display runs on a separate
                // main-thread scope.
                IconClickCoroutine(this@NewsDetailActivity).run()
                MainScope().launch(
                    block = { DelayedDisplayCoroutine(this@NewsDetailActivity).run() }
                )
                val context = NewsApplication.appContext()
                val intent = TTSPushReceiver.playIntent()
                intent.putExtra("fromNewsDetail", true)
                context.sendBroadcast(intent)
            }
        }
        // The dialog is created once and reused on later clicks. Its result arrives through the
        // fragment-result listener at the top of setupContent.
        mToolbarBinding.actionRightViceMenu.setOnDebouncedClick {
            UpEventUtils.onEvent("Sum_NewsDetail_Menu_ChangeSize_Click")
            if (fontSizeDialog == null) {
                fontSizeDialog = TypeFaceFontDialogFragment()
            }
            fontSizeDialog?.showFragment(supportFragmentManager)
        }

        // The menu is rebuilt on every click and given the current share flag before it is shown.
        // Later flag changes reach it through the observable delegate.
        mToolbarBinding.actionRightMainMenu.setOnDebouncedClick {
            shareMenuHelper = NewsMenuBuilder.buildMenu(
                this@NewsDetailActivity.news,
                this@NewsDetailActivity,
                true,
                mToolbarBinding.actionRightMainMenu,
                NewsMenuCallback(this@NewsDetailActivity),
            )
            shareMenuHelper?.updateFavoriteIcon(isShareEnabled(this@NewsDetailActivity))
            shareMenuHelper?.showDropDown(mToolbarBinding.actionRightMainMenu)
        }

        val ttsPlayEventHandler = object : (TTSPlayEvent) -> Unit {
            override fun invoke(event: TTSPlayEvent) {
                // While playing, and while this page is neither finishing nor destroyed, the icon
                // is refreshed from the playback state a second later; otherwise it is reset.
                if (TTSPushReceiver.isPlaying()) {
                    if (!this@NewsDetailActivity.isFinishing && !this@NewsDetailActivity.isDestroyed) {
                        NewsCoroutines.appScope.launch(
                            block = { DelayedDisplayCoroutine(this@NewsDetailActivity).run() }
                        )
                    }
                } else {
                    this@NewsDetailActivity.mToolbarBinding.actionRightViceMenu2.setImageResource(R.drawable.ic_fan)
                }
            }
        }
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this, TTSPlayEvent::class.java.name,
            Dispatchers.Main.immediate,
            false, ttsPlayEventHandler
        )
    }
}
