/*
 * Shows the "read source" action below a news detail and decides what tapping it does. The
 * constructor inflates one of two layouts, picked by the remote config key NewsDetailShowStyle.
 * bindNews then shows or hides controls and attaches a click listener. The choice depends on
 * whether ads are unlocked or skipped, the user's VIP state, the news item's full-content and
 * web-style flags, and whether the device keyguard is secure. watchAdUnlock is the ad path: it
 * reads adResultValue, tries a rewarded ad, and if none can be shown it unlocks the article
 * temporarily through an event and a toast.
 */
package com.telrenia.android.localnews.widget.news.detail

import app.ads3.AdHelper
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ActivityUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.TemporaryFullEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import app.config.RemoteConfig
import com.telrenia.android.localnews.kr.databinding.ReadSourceViewBinding
import com.telrenia.android.localnews.kr.databinding.ReadSourceViewStyleBBinding
import app.util.ToastUtil as ToastHelper
import app.eventbus.EventBusHolder
import app.util3.DeviceUtils as KeyguardUtils
import app.readsource.AdResultBindingHandler
import app.readsource.AdUnlockFallbackListener
import app.readsource.CallbackHideClickListener
import app.readsource.HideOnClickListener
import app.readsource.NewsLinkClickListener
import app.readsource.NewsLinkOpenClickListener
import app.readsource.NewsLinkResultClickListener
import app.readsource.NewsLinkResultOpenListener
import app.readsource.ReadSourceRefreshClickListener
import app.readsource.ReadSourceReloadClickListener
import app.readsource.WatchAdUnlockClickListener
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick

class ReadSourceView : ConstraintLayout {
    /**
     * Read by watchAdUnlock to open the link without an ad. Nothing in this class sets it to true,
     * and bindNews resets it to false whenever the ad-gated branch is bound.
     */
    var adResultValue = false
    /**
     * Only one of binding and bindingB is ever inflated for an instance. Reading the other throws
     * UninitializedPropertyAccessException, which is why bindNews checks isInitialized.
     */
    lateinit var binding: ReadSourceViewBinding
    lateinit var bindingB: ReadSourceViewStyleBBinding

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0) {
        // A missing config value counts as "0", and any exception falls back to the default style.
        // For example, "0" gives binding and "1" gives bindingB.
        val defaultStyle = try {
            val value = RemoteConfig.getRemoteConfig("NewsDetailShowStyle")
            (value ?: "0") == "$DEFAULT_STYLE"
        } catch (e: Exception) {
            true
        }
        if (defaultStyle) {
            // Because attachToParent is true, the inflated layout becomes a child of this view.
            binding = ReadSourceViewBinding.inflate(
                LayoutInflater.from(context), this, true
            )
        } else {
            bindingB = ReadSourceViewStyleBBinding.inflate(
                LayoutInflater.from(context), this, true
            )
        }
    }

    /**
     * Always logs the event first. When adResultValue is true it opens NewsLinkActivity with the
     * last argument true and skips the ad.
     */
    fun watchAdUnlock(news: News) {
        UpEventUtils.onEvent("NewsDetail_WatchAdUnlock")
        if (adResultValue) {
            context.startActivity(NewsLinkActivity.buildIntent(context, news, "NewsDetail", true))
        } else {
            val activity: Activity? = ActivityUtils.getActivityByContext(context)
            // The fallback runs only if an Activity is found and showRewardedAd returns false.
            // With no Activity, the method does nothing beyond logging.
            if (activity != null && !AdHelper.showRewardedAd(
                    activity,
                    "NewsDetail",
                    AdUnlockFallbackListener(news, this),
                    AdResultBindingHandler(this, news)
                )
            ) {
                // No ad could be shown: unlock the full content temporarily instead
                AdHelper.forceFreeAd = true
                val event = TemporaryFullEvent(news.newsId)
                // The unlock event is posted only when the holder returns a bus, and it is keyed
                // by the event class's full name. The toast below is shown either way.
                val eventBus = EventBusHolder.get()
                if (eventBus != null) {
                    val name = TemporaryFullEvent::class.java.name
                    eventBus.channel(false).post(name, event)
                }
                ToastHelper.showToast(
                    NewsApplication.INSTANCE, R.string.App_NoAdToast,
                    "NewsApplication.INSTANCE\u2026g(R.string.App_NoAdToast)"
                )
            }
        }
    }

    /**
     * Evaluates the config again rather than remembering the constructor's choice. If the value
     * has changed since inflation, the matching binding is uninitialized and the method returns
     * without touching the view.
     */
    fun bindNews(news: News, callback: ((Boolean) -> Unit)?) {
        val defaultStyle = try {
            val value = RemoteConfig.getRemoteConfig("NewsDetailShowStyle")
            (value ?: "0") == "$DEFAULT_STYLE"
        } catch (e: Exception) {
            true
        }
        if (defaultStyle) {
            if (!this::binding.isInitialized) return

            // When ads are unlocked or skipped, the free-ad badge is hidden. The action then
            // depends on VIP state and the news flags.
            if (AdHelper.isFreeAdUnlocked() || AdHelper.shouldSkipAds()) {
                binding.iconFreeAd.isVisible = false
                binding.tvFreeAd.isVisible = false
                if (UpEventUtils.isNotVipUser() && news.isShowFullContent()) {
                    if (news.isWebStyle()) {
                        binding.actionSource.isVisible = true
                        binding.actionSource.setOnDebouncedClick(
                            CallbackHideClickListener(callback, this)
                        )
                    } else {
                        // The cast throws if getSystemService returns null.
                        val km =
                            NewsApplication.INSTANCE.getSystemService("keyguard") as KeyguardManager
                        if (KeyguardUtils.isKeyguardSecure(km)) {
                            binding.actionSource.isVisible = true
                            binding.actionSource.setOnDebouncedClick(
                                NewsLinkResultClickListener(this, news)
                            )
                        } else {
                            binding.actionSource.isVisible = false
                        }
                    }
                } else {
                    // Non-VIP-or-not-full-content case: the button always stays visible and gets a
                    // link listener.
                    binding.actionSource.isVisible = true
                    binding.actionSource.setOnDebouncedClick(
                        NewsLinkClickListener(this, news)
                    )
                }
            } else {
                // Re-shows the whole view in case an earlier bind hid it.
                isVisible = true
                binding.iconFreeAd.isVisible = true
                binding.tvFreeAd.isVisible = true
                adResultValue = false
                binding.actionSource.setOnDebouncedClick(
                    WatchAdUnlockClickListener(this, news)
                )
            }
        } else {
            if (!this::bindingB.isInitialized) return

            // Style B mirrors the default branches but uses separate listener classes, and it
            // relabels actionSource with the read-more string.
            if (AdHelper.isFreeAdUnlocked() || AdHelper.shouldSkipAds()) {
                bindingB.readFull.isVisible = false
                bindingB.actionSource.text = context.getString(R.string.App_WebView_Read_More)
                bindingB.icPlay.isVisible = false
                if (UpEventUtils.isNotVipUser() && news.isShowFullContent()) {
                    if (news.isWebStyle()) {
                        bindingB.actionUnlockAd.setOnDebouncedClick(
                            HideOnClickListener(callback, this)
                        )
                    } else {
                        val km =
                            NewsApplication.INSTANCE.getSystemService("keyguard") as KeyguardManager
                        if (KeyguardUtils.isKeyguardSecure(km)) {
                            bindingB.actionUnlockAd.setOnDebouncedClick(
                                NewsLinkResultOpenListener(this, news)
                            )
                        } else {
                            isVisible = false
                        }
                    }
                } else {
                    bindingB.actionUnlockAd.setOnDebouncedClick(
                        NewsLinkOpenClickListener(this, news)
                    )
                }
            } else {
                // Ad-gated case: both actionUnlockAd and readFull are shown, each with its own
                // listener.
                isVisible = true
                bindingB.actionUnlockAd.isVisible = true
                bindingB.readFull.isVisible = true
                adResultValue = false
                bindingB.actionUnlockAd.setOnDebouncedClick(
                    ReadSourceRefreshClickListener(this, news)
                )
                bindingB.readFull.setOnDebouncedClick(
                    ReadSourceReloadClickListener(this, news)
                )
            }
        }
    }

    companion object {
        /**
         * Compared as the string "0" through the template in the constructor and in bindNews.
         */
        const val DEFAULT_STYLE = 0
    }
}
