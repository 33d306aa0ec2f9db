/*
 * Gates, preloads and shows the app's ads through AdManager placements, and keeps the state for
 * ad-free time earned by watching ads in MMKV. Most show and preload methods first ask
 * shouldSkipAds, which covers VIP users and a locked screen. The native, rewarded and open-screen
 * paths then pick a skip reason from isInitialized (set by initSdk) and network availability, and
 * log either a skip event or a should-show event through UpEventUtils. The AdListener2 wrappers
 * sit between AdManager and the caller to add event logging and to report results. Ad-free time
 * lives in three keys: count, unlock start and end time. addFreeAdTime, refreshFreeAdCount and
 * isFreeAdUnlocked share these keys, and refreshFreeAdCount brings the count back in line with the
 * end time.
 */
package app.ads3

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.view.ViewGroup
import androidx.core.view.isVisible
import ads2.AdLoadCacheListener
import ads2.AdLoadListener2
import ads2.AdManager
import ads2.AdShowRewardListener
import app.api.UserCenter
import app.config.RemoteConfig
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import ads2.AdLoadLogListener as InterstitialLoadListener
import app.util3.DeviceUtils as KeyguardUtils
import app.network.NetworkUtils
import app.newsdetail.AdLoadCallback
import ads2.AdLoadExLogListener as AppOpenLoadListener
import app.util3.MmkvStore
import app.util3.DateUtils as TimeEx
import app.util3.UpEventUtils
import app.util3.runLayoutAnimation
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.UpdateFreeAdTimeEvent
import com.telrenia.android.localnews.kr.R
import com.jalvator.ads.optAdApi.OptAdSdk
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.jalvator.ads.optAdApi.renderview.IRenderView
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * forceFreeAd, when true, makes isFreeAdUnlocked return true whatever the stored times say.
 */
object AdHelper {

    var forceFreeAd = false

    //广告初始化标识
    var isInitialized: Boolean = true

    // The placements the application preloads at start-up
    val splashAd get() = AdManager.openAd
    val openAppAd get() = AdManager.appOpenA
    val paperAd get() = AdManager.interstitialD

    /**
     * Stores OptAdSdk.init's result in isInitialized, so a failed init makes the open-screen,
     * native and rewarded checks report initFailed; before any call the flag is already true.
     */
    fun initSdk(context: Context): Boolean = OptAdSdk.init(context).also { isInitialized = it }

    // 免费使用资格
    fun isFreeAdUnlocked(): Boolean {
        // Each stored count buys 30 minutes (1,800,000 ms) counted from the unlock start time; a
        // failed count read counts as 0.
        val freeAdTotalCount = try {
            MMKV.defaultMMKV().decodeInt("mmkv_key_free_ad_count", 0)
        } catch (e: Exception) {
            0
        }
        val now = System.currentTimeMillis()
        val watchAdUnLockTime = try {
            MMKV.defaultMMKV().decodeLong("mmkv_key_watch_ad_un_lock_time")
        } catch (e: Exception) {
            // With the fallback of now, the window ends at now plus count times 30 minutes, so the
            // check passes whenever the count is above 0.
            now
        }

        // Example: count 2 and an unlock start at T give an end of T + 3,600,000 ms, so ads stay
        // free for one hour after T.
        val endUnLockTime = freeAdTotalCount * 1800000L + watchAdUnLockTime

        return now < endUnLockTime || forceFreeAd
    }

    /**
     * Derives the earned count from how much ad-free time is left, writes it back when it differs
     * from the stored one, and returns 3 minus that count.
     */
    fun refreshFreeAdCount(): Int {
        val nowTime = System.currentTimeMillis()
        val watchTime = MmkvStore.getLong(
            key = "mmkv_key_watch_ad_un_lock_time", defValue = nowTime
        )
        // A missing end time reads as now, which leaves 0 ms and so lands on the expired result of
        // 3.
        val freeAdEndTime = MmkvStore.getLong(
            key = "mmkv_key_free_ad_end_time", defValue = nowTime
        )
        val shouldFreeAdCount = 3
        val storedFreeAdCount = MmkvStore.getInt("mmkv_key_free_ad_count", 0)

        // Example: 45 minutes left (2,700,000 ms) falls in the 30–60 minute band and gives 1.
        // Exactly 0 ms left, and 90 minutes or more, both fall to the else branch and count as
        // expired.
        val remainingFreeAdCount = when {
            nowTime > freeAdEndTime -> 3   // 已过期
            else -> {                      // 未过期 → 按剩余时间映射
                val remainingTime = freeAdEndTime - nowTime

                when {
                    remainingTime in 1L until 1_800_000L -> 2            // 0.5小时内 免广告生效中,剩2次
                    remainingTime in 1_800_000L until 3_600_000L -> 1    // 1小时内 免广告生效中,剩1次
                    remainingTime in 3_600_000L until 5_400_000L -> 0    // 1.5小时内 免广告生效中,无
                    else -> 3                                            // 其它情况 → 过期状态
                }
            }
        }

        // The bands map back to earned counts: under 30 minutes left means 1, 30–60 minutes means
        // 2, 60–90 minutes means 3, and expired means 0.
        val cnt = (shouldFreeAdCount - remainingFreeAdCount)


        // --- 更新免广告戳 ---

        if (cnt != storedFreeAdCount) {
            // 更新免广告次数
            MmkvStore.putInt(key = "mmkv_key_free_ad_count", value = cnt)

            // 更新加入免广告的时间，
            val newWatchAdEndTime = freeAdEndTime - cnt * 1800000L
            // Setting the start to end minus count × 30 min makes isFreeAdUnlocked end at the
            // stored end time. In the 45-minute example, count 2 puts the start 15 minutes ago.
            MmkvStore.putLong(
                key = "mmkv_key_watch_ad_un_lock_time", value = newWatchAdEndTime
            )
        }
        return remainingFreeAdCount
    }


    /**
     * Ready means nativeAdA's isReady gives a non-null result; no other placement is consulted.
     */
    fun isAdReady() = AdManager.nativeAdA.isReady() != null

    // ========== 是否应跳过展示与加载 ==========
    fun shouldSkipAds(): Boolean {
        // A null user power counts as not VIP; VIP users and a locked device both make callers
        // skip ads.
        if (UserCenter.getUserPower()?.isVip() == true) return true
        val km = NewsApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (KeyguardUtils.isDeviceLocked(km)) return true
        return false
    }

    /**
     * Does nothing when shouldSkipAds is true; otherwise interstitialD is always preloaded after
     * the app-open decision below.
     */
    fun preloadAds(positionId: String) {
        if(shouldSkipAds()) return
        // 读取启动次数
        try {
            MMKV.defaultMMKV().decodeInt("boot_time")
        } catch (e: Exception) {
        }
        NewsApplication.getInstance()
        // When NotificationUtils.areNotificationsEnabled() is false, the app-open ad loads only once the stored boot count exceeds 1.
        // A failed read counts as 0.
        if(NotificationUtils.areNotificationsEnabled()){
            AdManager.appOpenA.loadAd(false, AdLoadListener2())
        }else{
            val bootTime = try {
                MMKV.defaultMMKV().decodeInt("boot_time")
            } catch (e: Exception) {
                0
            }

            if (bootTime > 1) {
                AdManager.appOpenA.loadAd(false, AdLoadListener2())
            }
        }
        //插页预加载
        AdManager.interstitialD.loadAd(false, AdLoadCallback())

    }

    /**
     * Loads appOpenB and interstitialB whenever ads are not skipped. interstitialC loads only
     * inside a daily hour window and while the key_ad_mate_cache counter is below MetaUnuse.
     */
    fun preloadMetaAds() {
        if(shouldSkipAds()) return
        //开屏
        AdManager.appOpenB.loadAd(false, AppOpenLoadListener())
        //插页
        AdManager.interstitialB.loadAd(false, InterstitialLoadListener())

        if(shouldSkipAds()) return
        // 时间段检查

        val adMateCacheStartHour = if (TimeEx.getDayCount() == 1) {
            8
        } else {
            try {
                (RemoteConfig.getRemoteConfig("MetaLoadStartTime") ?: "8").toInt()
            } catch (e: Exception) {
                "8".toInt()
            }
        }
        val adMateCacheEndHour = if (TimeEx.getDayCount() == 1) {
            20
        } else {
            try {
                (RemoteConfig.getRemoteConfig("MetaLoadEndTime") ?: "20").toInt()
            } catch (e: Exception) {
                "20".toInt()
            }
        }
        val metaUnuse = if (TimeEx.getDayCount() == 1) {
            1
        } else {
            try {
                (RemoteConfig.getRemoteConfig("MetaUnuse") ?: "1").toInt()
            } catch (e: Exception) {
                "1".toInt()
            }
        }
        // The bounds are hours turned into seconds since midnight: start 8 and end 20 mean 28,800
        // ≤ now < 72,000.
        val now = TimeEx.getSecondsSinceMidnight()
        var shouldWeLoadAd = false


        // Outside the window the counter is neither checked nor reset, and interstitialC is not
        // loaded.
        if ((now < adMateCacheEndHour * 3600) && (adMateCacheStartHour * 3600 <= now)) {
            val adMateCacheCount = MmkvStore.getInt("key_ad_mate_cache", 0)
            // A missing last-preload time reads as 0, so the counter counts as stale and is reset.
            val needReset = System.currentTimeMillis() - MmkvStore.getLong(
                "key_last_preload_meta_ad_time",
                0
            ) > 60 * 60 * 1000//1小时过期
            // A reset does not cause a load in the same call. With counter 1, MetaUnuse 1 and the
            // last preload two hours ago, the counter becomes 0 but shouldWeLoadAd stays false, so
            // the next call inside the window loads.
            if (adMateCacheCount < metaUnuse) {
                //绩效不达标
                if (needReset) {
                    MmkvStore.putInt("key_ad_mate_cache", 0)
                }
                shouldWeLoadAd = true
            } else {
                //达标
                if (needReset) {
                    MmkvStore.putInt("key_ad_mate_cache", 0)
                }
            }

        }
        if(shouldWeLoadAd) {
            AdManager.interstitialC.loadAd(false, AdLoadCacheListener())
        }
    }

    /**
     * Returns true when the open-screen ad should not be tried, checking initFailed before
     * NotNetwork, and logs either the skip with its reason or a should-show event. VIP and
     * locked-screen cases are not part of this answer.
     */
    fun shouldSkipOpenScreen(location: String): Boolean{
        val skipType = when {
            !isInitialized -> "initFailed"
            !NetworkUtils.isNetworkAvailable(NewsApplication.getInstance().applicationContext) -> "NotNetwork"
            else -> null // 无跳过
        }

        if (skipType != null) {
            // 4. 上报跳过事件
            UpEventUtils.logEventParams(
                "Sum_OpenScreen_Skip",
                "UserValue", AdManager.getValueLevelName(),
                "Location", location,
                "SkipType", skipType
            )
        } else {
            // 5. 上报展示事件
            UpEventUtils.logEventParams(
                "Sum_OpenScreen_Should_Show",
                "UserValue", AdManager.getValueLevelName(),
                "Location", location
            )
        }
        return skipType != null
    }

    // 上次展示开屏广告
    fun canShowOpenAd(): Boolean {
        // The last open-ad show time is compared with now in seconds, so it has to be stored in
        // seconds.
        val lastAppOpenAdShowTime = try {
            MMKV.defaultMMKV().decodeLong("key_ad_open_ad_show_last_time")
        } catch (e: Exception) {
            0L
        }
        val now = System.currentTimeMillis() / 1000
        // NewsDetails_AD_CDTime gives the cooldown in seconds; null or a non-integer value gives
        // 60.
        val coolTime = try {
            RemoteConfig.getRemoteConfig("NewsDetails_AD_CDTime")?.toInt() ?: 60
        } catch (e: Exception) {
            60
        }
        // Within a second of the last open-ad show, or with a stored time ahead of now, this
        // zeroes the read-news time and refuses. Because of that zero, the next call at least a
        // second later takes the never-shown branch and allows.
        if (now - lastAppOpenAdShowTime < 1) {
            try {
                MMKV.defaultMMKV().encode("key_ad_open_read_news_time", 0L)
            } catch (e: Exception) {
            }
            return false
        }
        val lastShowTime = try {
            MMKV.defaultMMKV().decodeLong("key_ad_open_read_news_time")
        } catch (e: Exception) {
            0L
        }
        // Example: with the 60 s default, a read-news time 100 s ago allows and one 30 s ago
        // refuses.
        return if (lastShowTime == 0L) {
            //从未展示过
            true
        } else {
            // 展示过
            now - lastShowTime >= coolTime
        }
    }

    //开屏广告
    fun showOpenAd(activity: Activity, listener: AdListener2) {
        if(shouldSkipAds()) {
            listener.onAdClosed(false)
            return
        }
        // Every path ends in listener.onAdClosed(false). Calling canShowOpenAd here still zeroes
        // the read-news time when an open ad showed under a second ago.
        canShowOpenAd()
            listener.onAdClosed(false)
    }

    /** True while a full-screen ad is on screen; pausing pages clear it. */
    var isFullScreenAdShowing = false

    /** Shows the banner placement in [group] at [positionId]; null when ads are skipped or no banner is ready. */
    fun loadBannerAd(group: ViewGroup, positionId: String, listener: AdListener2): AdView2? {
        if (shouldSkipAds()) return null
        // shouldShow runs before the readiness check, so it is called even when no banner is
        // ready.
        AdManager.bannerAd.shouldShow(positionId)
        if (AdManager.bannerAd.isReady() == null) return null
        // onAdPrepared fires before showInto, so the listener hears it even if showInto then
        // returns null and no view comes back.
        listener.onAdPrepared()
        return AdManager.bannerAd.showInto(group, positionId, AdShowRewardListener(listener, positionId))?.let { RenderViewDestroyer(it) }
    }

    fun showInterstitialAd(activity: Activity, listener: AdListener2?) {
        // Shows the ready interstitial; when ads are skipped or none is ready, the listener, if any, gets onAdClosed(false).
        // Each one shown (to a user who is not VIP) counts under no_vip_insert_ad_time, which the article page reads for its VIP offer (five or more).
        if(shouldSkipAds()) {
            listener?.onAdClosed(false)
            return
        }
        if (!AdManager.showInterstitial(activity, listener)) listener?.onAdClosed(false)
        else MmkvStore.putInt("no_vip_insert_ad_time", MmkvStore.getInt("no_vip_insert_ad_time", 0) + 1)
    }



    //原生广告
    fun showNativeDetailAd(group: ViewGroup, positionId: String, listener: AdListener2?): AdView2? {
        if(shouldSkipAds()) return null
        // The detail page passes 1 as layoutRes, which NativeAdCallback hands to
        // runLayoutAnimation; the other native entry points pass 0.
        return showNativeAdView(group, positionId, R.layout.layout_ad_native_normal_news_detail, 1,listener)
    }

    fun showNativeAd(group: ViewGroup, location: String, listener: AdListener2?): AdView2? {
        if(shouldSkipAds()) return null
        return showNativeAdView(group, location, R.layout.layout_ad_native_normal, 0, listener)
    }

    fun showNativeAdInList(group: ViewGroup, location: String, listener: AdListener2?): AdView2? {
        if(shouldSkipAds()) return null
        // Uses the same layout and layoutRes as showNativeAd, so both produce the same kind of
        // view.
        return showNativeAdView(group, location, R.layout.layout_ad_native_normal, 0,listener)
    }

    fun showSmallNativeAd(group: ViewGroup, positionId: String, listener: AdListener2?): AdView2? {
        if(shouldSkipAds()) return null
        return showNativeAdView(group, positionId, R.layout.layout_ad_native_small, 0, listener)
    }

    /**
     * adLayout is the layout that renders the ad, while layoutRes only reaches runLayoutAnimation
     * through NativeAdCallback. Unlike the wrappers above, this method does not call shouldSkipAds
     * itself.
     */
    fun showNativeAdView(group: ViewGroup, location: String, adLayout: Int, layoutRes: Int, listener: AdListener2?): AdView2? {

        val skipType = when {
            !isInitialized -> "initFailed"
            !NetworkUtils.isNetworkAvailable(NewsApplication.getInstance().applicationContext) -> "NotNetwork"

            else -> null // 无跳过
        }
        // The skip event goes through logEventParams and the should-show event through
        // logSubBehavior; neither carries UserValue, unlike the open-screen and rewarded events.
        if (skipType != null) {
            // 4. 上报跳过事件
            UpEventUtils.logEventParams(
                "Sum_NativeAd_Skip",
                "Location", location,
                "SkipType", skipType
            )
            return null
        } else {
            // 5. 上报展示事件
            UpEventUtils.logSubBehavior(
                "Sum_NativeAd_Should_Show",
                "Location", location
            )
        }
        val opAdView =  AdManager.showNative(group, location, adLayout, NativeAdCallback(listener, location, group, layoutRes))
        // Callers keep the returned NativeAdHolder and call destroy on it to release the render
        // view; null means AdManager showed nothing.
        return if(opAdView != null) NativeAdHolder(opAdView) else null
    }

    /**
     * Returns true only when an ad was handed to AdManager for display: the rewarded ad when its
     * eCPM wins, otherwise the interstitial. It returns false when ads are skipped, init failed or
     * the network is down. onResult is answered later by the callback wrappers.
     */
    fun showRewardedAd(activity: Activity, positionId: String, listener: AdListener2, onResult: ((Boolean) -> Unit)?): Boolean {
        if(shouldSkipAds()) return false
        // -1.0 marks a placement with nothing ready; a ready ad's ecpm is used as is.
        val rewardEcpm = AdManager.rewardAd.isReady()?.ecpm?:-1.0
        val interstitialEcpm = AdManager.interstitialA.isReady()?.ecpm?:-1.0
        //0_1_2
        val style = when {
            // 1. 如果 rewardEcpm 不是 -1 就走 rewardEcpm 逻辑
            rewardEcpm != -1.0 -> {
                // With both ready, the higher eCPM wins and a tie goes to the rewarded ad: reward
                // 2.0 against interstitial 3.5 gives 1, and 3.5 against 3.5 gives 0.
                when {
                    // 2. interstitialEcpm 是 -1，选奖励视频
                    interstitialEcpm == -1.0 -> 0
                    // 3. 选大的
                    rewardEcpm < interstitialEcpm -> 1
                    else -> 0
                }
            }
            // 4. rewardEcpm 是 -1，则看插屏广告
            else -> {
                // Style 2 means neither placement is ready.
                when {
                    // 5. interstitialEcpm 也是 -1，都没广告
                    interstitialEcpm == -1.0 -> 2
                                             // interstitialEcpm 有值 → 插屏广告
                    else -> 1
                }
            }
        }



        // The style is chosen before this skip check, so it is ready for the should-show event's
        // Style field.
        val skipType = when {
            !isInitialized -> "initFailed"
            !NetworkUtils.isNetworkAvailable(NewsApplication.getInstance().applicationContext) -> "NotNetwork"
            else -> null // 无跳过
        }

        if (skipType != null) {
            // 4. 上报跳过事件
            UpEventUtils.logEventParams(
                "Sum_RewardedAd_Skip",
                "UserValue", AdManager.getValueLevelName(),
                "Location", positionId,
                "SkipType", skipType
            )
            return false
        } else {
            // 5. 上报展示事件
            if (style != 1) {
                // Style 2 is also logged as Reward; only style 1 is labelled Interstitial.
                UpEventUtils.logEventParams(
                    "Sum_RewardedAd_Should_Show",
                    "UserValue", AdManager.getValueLevelName(),
                    "Location", positionId,
                    "Style", "Reward"
                )
            } else {
                UpEventUtils.logEventParams(
                    "Sum_RewardedAd_Should_Show",
                    "UserValue", AdManager.getValueLevelName(),
                    "Location", positionId,
                    "Style", "Interstitial"
                )
            }
        }
        return when(style){
            0->{
                //这里先获取style， 再检查桶位上限
                AdManager.rewardAd.shouldShow(positionId)
                // Readiness is checked again after shouldShow; if it is null now, the method
                // returns false without showing.
                AdManager.rewardAd.isReady()?.let {
                    // RewardedAdCallback adds event logging and onResult, and the result is handed
                    // to AdShowRewardListener together with the position.
                    AdManager.rewardAd.show(activity, positionId, AdShowRewardListener(RewardedAdCallback(listener, positionId, onResult), positionId))
                    true
                }?: false
            }
            // The interstitial path returns AdManager.showInterstitial's result, and
            // InterstitialAdCallback answers onResult(true) once the ad is shown.
            1->{
                //插页
                AdManager.showInterstitial(activity, positionId, InterstitialAdCallback(listener, positionId, onResult))
            }
            else -> {
                //没有激励，没有插屏 空处理
                AdManager.rewardAd.shouldShow(positionId)
                // Even with nothing to show, shouldShow is called for the position before
                // returning false.
                false
            }
        }
    }

    /**
     * 看激励广告后，增加免广告时间
     */
    fun addFreeAdTime() {
        // 1. 先刷新 MMKV 中的广告次数和结束时间
        refreshFreeAdCount()

        // 2. 获取当前免广告次数和结束时间
        var freeAdCount = MmkvStore.getInt("mmkv_key_free_ad_count", 0)
        // A missing end time reads as now, which counts as expired below.
        val freeAdEndTime = MmkvStore.getLong(
            "mmkv_key_free_ad_end_time",
            System.currentTimeMillis()
        )
        val now = System.currentTimeMillis()

        // At 3 earned counts nothing changes: no time is added, no event is posted and no toast
        // shows.
        if (freeAdCount < 3) {
            // 3. 如果是过期或第一次点击，重置时间
            if (freeAdCount == 0 || now >= freeAdEndTime) {
                // A first watch or an expired window restarts the unlock start at now, so the new
                // end is counted from this watch.
                MmkvStore.putLong(
                    "mmkv_key_watch_ad_un_lock_time",
                    now
                )
                if (now >= freeAdEndTime) {
                    // The local count is zeroed too, so the increment below yields 1.
                    freeAdCount = 0
                    MmkvStore.putInt("mmkv_key_free_ad_count", 0)
                }
            }

            // 4. 免广告次数 +1
            freeAdCount++
            MmkvStore.putInt("mmkv_key_free_ad_count", freeAdCount)

            // 5. 计算 “押金领取时间” + 次数 * 时长
            val watchAdUnLockTime = MmkvStore.getLong(
                "mmkv_key_watch_ad_un_lock_time",
                System.currentTimeMillis()
            )
            // Example: a first watch at T gives count 1 and an end of T + 30 min. A second watch
            // 10 minutes later keeps start T and gives count 2 and an end of T + 60 min. That
            // leaves 50 minutes, which refreshFreeAdCount maps back to count 2.
            val newFreeAdEndTime = watchAdUnLockTime + freeAdCount * 1800000L
            MmkvStore.putLong(
                "mmkv_key_free_ad_end_time",
                newFreeAdEndTime
            )
            val event = UpdateFreeAdTimeEvent()
            // The event is posted only when a bus instance is held, on the channel keyed by the
            // event's class name.
            val eventBus = EventBusHolder.instance.get() as EventBus?
            if (eventBus != null) {
                val name = UpdateFreeAdTimeEvent::class.java.name
                eventBus.getChannel(false).post(name, event)
            }

            ToastUtils.showShort(
                NewsApplication.getInstance()
                    .getString(R.string.App_Free_Ad_Success_Tip)
            )
        }
    }

    /**
     * destroy forwards to the render view, so callers release a native ad through the AdView2 they
     * received.
     */
    class NativeAdHolder(val view: IRenderView) : AdView2 {
        override fun destroy() {
            // 自己的销毁逻辑
            view.destroy()
        }
    }


    /**
     * Wraps an optional caller listener for native ads. It forwards each callback, adds show and
     * click events with the platform name, and on prepare reveals group and animates it with
     * layoutRes.
     */
    class NativeAdCallback(private val listener: AdListener2?, private val location: String, private val group: ViewGroup,private val layoutRes: Int) : AdListener2 {
        override fun onAdPrepared() {
            listener?.onAdPrepared()
            // The caller's onAdPrepared runs first, on the calling thread; showing the group and
            // the animation then run on the main dispatcher, so the view changes happen on the UI
            // thread.
            CoroutineScope(Dispatchers.Main).launch {
                group.isVisible = true
                runLayoutAnimation(group, layoutRes)
            }
        }

        override fun onAdShown(platformId: Int, ecpm: Double) {
            // platformId becomes a name only for the event; the caller still gets the raw id and
            // ecpm.
            val platFormName = com.jalvator.ads.optAdApi.bean.OptAdPlatform.getPlatFormName(platformId)
            UpEventUtils.logEventParams(
                "Sum_NativeAd_Show",
                "Location", location,
                "Platform", platFormName
            )
            listener?.onAdShown(platformId, ecpm)
        }

        override fun onAdClicked(platformId: Int, ecpm: Double) {
            val platFormName = com.jalvator.ads.optAdApi.bean.OptAdPlatform.getPlatFormName(platformId)
            UpEventUtils.logEventParams(
                "Sum_NativeAd_Click",
                "Location", location,
                "Platform", platFormName
            )
            listener?.onAdClicked(platformId, ecpm)
        }

        override fun onAdClosed(success: Boolean) {
            listener?.onAdClosed(success)
        }
        override fun onAdReward(info: OptAdInfo?, rewardValue: Int) {

        }
    }
}
