package ads2

import android.app.Activity
import android.view.ViewGroup
import app.ads3.AdListener2
import app.util3.MmkvStore
import com.jalvator.ads.admanager.log.AdLog
import com.jalvator.ads.optAdApi.OptAdSdk
import com.jalvator.ads.optAdApi.ad.OptAd
import com.jalvator.ads.optAdApi.ad.OptBanner
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.jalvator.ads.optAdApi.renderview.IRenderView
import ads.core.AppContext

/**
 * The app's ad placements on the mediation SDK, and the reports the show listeners make.
 */
object AdManager {
    val openAd = OptAd("splash", OptAd.TYPE_APP_OPEN)
    val appOpenA = OptAd("app_open", OptAd.TYPE_APP_OPEN)
    val appOpenB = OptAd("app_open_b", OptAd.TYPE_APP_OPEN)
    val interstitialAd = OptAd("splash_interstitial", OptAd.TYPE_INTERSTITIAL)
    val interstitialA = OptAd("interstitial", OptAd.TYPE_INTERSTITIAL)
    val interstitialB = OptAd("interstitial_b", OptAd.TYPE_INTERSTITIAL)
    val interstitialC = OptAd("interstitial_c", OptAd.TYPE_INTERSTITIAL)
    val interstitialD = OptAd("interstitial_d", OptAd.TYPE_INTERSTITIAL)
    val nativeAdA = OptAd("native", OptAd.TYPE_NATIVE)
    val nativeAdB = OptAd("native_b", OptAd.TYPE_NATIVE)
    val nativeAdC = OptAd("native_c", OptAd.TYPE_NATIVE)
    val newsDetailNative = OptAd("news_detail_native", OptAd.TYPE_NATIVE)
    val bannerAd = OptBanner("banner")
    val newsDetailBanner = OptBanner("news_detail_banner")
    val rewardAd = OptAd("rewarded", OptAd.TYPE_REWARDED)

    val isAppOpenAReady: Boolean get() = appOpenA.isReady() != null
    val isInterstitialDReady: Boolean get() = interstitialD.isReady() != null

    fun isOpenAdReady() = openAd.isReady() != null
    fun isInterstitialAdReady() = interstitialAd.isReady() != null

    /** 0 while the SDK is not initialised, 1 once it is. */
    fun initStatus(): Int = if (OptAdSdk.isInitialize()) 1 else 0

    fun isEnabled() = OptAdSdk.isInitialize()

    /** Initialises the SDK on the application context, then runs onDone if given. */
    fun initialize(onDone: (() -> Unit)?) {
        if (!OptAdSdk.isInitialize()) {
            AppContext.getInstance().context?.let { OptAdSdk.init(it) }
        }
        onDone?.invoke()
    }

    /** The splash preload: the open ad and the splash interstitial. */
    fun preloadAds() {
        openAd.loadAd(false, AdLoadListener2())
        interstitialAd.loadAd(false, AdLoadListener2())
    }

    fun getValueLevelName(): String = MmkvStore.getString("key_ad_user_value_level") ?: "Normal"

    fun recordAdImpression(info: OptAdInfo) {
        MmkvStore.putInt("key_ad_impression_count", MmkvStore.getInt("key_ad_impression_count", 0) + 1)
    }

    /** Adds the ad's price per impression (eCPM / 1000) to the stored revenue total. */
    fun trackAdRevenue(info: OptAdInfo) {
        val total = (MmkvStore.getString("key_ad_revenue_total")?.toDoubleOrNull() ?: 0.0) + info.ecpm / 1000
        MmkvStore.putString("key_ad_revenue_total", total.toString())
    }

    fun reportOpenScreenShow(platformId: Int, positionId: String?, ecpm: Double) {
        AdLog.d("AdManager", "open screen shown: platform $platformId at $positionId, ecpm $ecpm")
    }

    fun reportOpenScreenClick(platformId: Int, positionId: String?, ecpm: Double) {
        AdLog.d("AdManager", "open screen clicked: platform $platformId at $positionId, ecpm $ecpm")
    }

    /** Shows the best ready interstitial; false when none is ready. */
    fun showInterstitial(activity: Activity, positionId: String, listener: AdListener2): Boolean {
        interstitialA.shouldShow(positionId)
        if (interstitialA.isReady() == null) return false
        interstitialA.show(activity, positionId, AdShowRewardListener(listener, positionId))
        return true
    }

    /** The article pages' interstitial (AdHelper.showInterstitialAd) at position "NewsDetail"; false when none is ready. */
    fun showInterstitial(activity: Activity, listener: AdListener2?): Boolean =
        showInterstitial(activity, "NewsDetail", listener ?: Unheard)

    /** Listens to an interstitial shown without a listener of its own. */
    private object Unheard : AdListener2 {
        override fun onAdPrepared() {}
        override fun onAdShown(platformId: Int, ecpm: Double) {}
        override fun onAdClosed(success: Boolean) {}
        override fun onAdClicked(platformId: Int, ecpm: Double) {}
        override fun onAdReward(info: OptAdInfo?, rewardValue: Int) {}
    }

    fun showNative(group: ViewGroup, location: String, adLayout: Int, listener: AdListener2): IRenderView? =
        showNativeIn(nativeAdA, group, location, adLayout, listener)

    fun showNativeBanner(group: ViewGroup, location: String, adLayout: Int, listener: AdListener2): IRenderView? =
        showNativeIn(newsDetailNative, group, location, adLayout, listener)

    private fun showNativeIn(ad: OptAd, group: ViewGroup, location: String, adLayout: Int, listener: AdListener2): IRenderView? {
        ad.shouldShow(location)
        if (ad.isReady() == null) return null
        listener.onAdPrepared()
        return ad.showInto(group, location, AdShowRewardListener(listener, location))
    }
}
