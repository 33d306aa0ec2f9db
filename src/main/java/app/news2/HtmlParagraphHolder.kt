/*
 * Shows an article's HTML body in a web view inside a RecyclerView row and puts native ads into ad
 * containers that the page adds as child views. bindParagraph builds the page from a shared
 * template, swapping YouTube iframes for play links and empty image sources for a placeholder data
 * URI, then loads it. Ads start only in compact mode, and only when three flags agree: the page
 * finished loading (initPage), the web view was seen on screen (checkVisibleAds), and no request
 * went out yet (tryRequestAds). The page's answer to _LN.getAds goes to AdElementCallback, and
 * checkVisibleAds binds each container as it scrolls into view. destroyTask releases the ad
 * holders, pending tasks and the web view.
 */
package app.news2

import android.app.KeyguardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdHelper
import app.api.UserCenter
import app.comment2.AdContainerView
import app.comment2.AdListenerAdapter
import com.telrenia.android.localnews.kr.databinding.ActivityNewsDetailBinding
import com.telrenia.android.localnews.kr.databinding.HtmlDetailBinding
import app.eventbus.EventBusHolder
import app.news2.AdElementCallback as AdsValueCallback
import app.util3.DeviceUtils as KeyguardHelper
import app.template.TemplateUtils
import app.ui.base.ClickEvent
import app.util3.applyWebDarkMode
import app.util3.colorToHex
import app.util3.dpToPx
import app.util3.getImagePlaceholder
import app.util3.getScreenSize
import listener.LoadListener
import listener.ProgressListener
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.HtmlImageLoadEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import com.telrenia.android.localnews.widget.webview.video.NewsWebView
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean

class HtmlParagraphHolder(
    context: FragmentActivity, @JvmField val binding: HtmlDetailBinding,
    onClickLister: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    @JvmField val activity = context
    /**
     * Receives row events, including DETAIL_SHOW_WEB_LOADED with the web view and an empty string
     * once per bind.
     */
    val onClickListener = onClickLister

    // Whether the JS bridge and the listeners of the web view have been registered
    private var contentLoaded = false

    private var scrollListener: ScrollChangeListener? = null

    /**
     * Set from the bound news on each bind, but passed to the JS bridge only when the bridge is
     * first registered.
     */
    @JvmField var newsId: Long = 0L

    /**
     * Read once when the holder is created; when true the web view fills its parent, the source
     * view is hidden and the ad flow runs, otherwise the view is a fixed 500 dp and no first ad
     * request is made.
     */
    @JvmField var compactMode = AdHelper.isFreeAdUnlocked()

    /**
     * Screen width divided by 1.dpToPx(), minus 36, divided by 1.91, plus 100; e.g. 1080 px at 3
     * gives 360 − 36 = 324, 324 / 1.91 ≈ 169.6, plus 100 ≈ 269.6, sent to the page as text.
     */
    private var adWidth = run {
        val screenWidth = (activity.getScreenSize().x / 1.dpToPx()).toInt() - (4 * 9)
        (screenWidth / 1.91f) + 100
    }

    // 广告请求是否就绪的判断
    private val pageReady = AtomicBoolean(false)
    /**
     * Set the first time any part of the web view is on screen.
     */
    private val visibleReady = AtomicBoolean(false)
    /**
     * Keeps the first ad request to one per bind; reset in bindParagraph.
     */
    private val adRequested = AtomicBoolean(false)


    /**
     * Runs adsCheckTask on the UI thread; removeCallbacksAndMessages(null) on it drops every
     * pending task, including the delayed ad check.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posted 1500 ms after the first progress of 70 or more, as a second visibility check.
     */
    private val adsCheckTask = Runnable {
        checkVisibleAds()
    }

    /**
     * Destroys and clears each ad holder among the web view's children before destroying the web
     * view, and drops pending handler tasks so no delayed check runs against the destroyed view.
     */
    val destroyTask: () -> Unit = {
        for (i in 0 until binding.webView.childCount) {
            if (binding.webView[i] is AdContainerView) {
                val ad = binding.webView[i] as AdContainerView
                ad.adHolder?.destroy()
                ad.adHolder = null
            }
        }
        mainHandler.removeCallbacksAndMessages(null)
        binding.webView.destroy()
    }

    fun initPage() {
        // Once ads were requested for this bind, a repeated load-finished does not run the page
        // init again.
        if (adRequested.get()) return
        // Runs the page script's init and discards its result; after it the page counts as ready
        // for the ad request.
        binding.webView.evaluateJavascript("javascript:_LN.init()", NoopValueCallback.INSTANCE as android.webkit.ValueCallback<String>)
        pageReady.set(true)
        pageReady.get()
        tryRequestAds()
    }

    fun bindParagraph(
        paragraph: ParagraphModel.HtmlParagraph
    ) {
        if (compactMode) {
            binding.webView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            binding.readSourceView.visibility = View.GONE
        } else {
            binding.webView.layoutParams.height = 500.dpToPx().toInt()
            binding.readSourceView.visibility = View.VISIBLE
        }

        // Every flag is reset so a recycled holder goes through the whole ready, visible, request
        // sequence again; pageVisible is shared by all holders, so this clears it for them too.
        newsId = paragraph.news.newsId
        pageReady.set(false)
        visibleReady.set(false)
        adRequested.set(false)
        pageVisible.set(false)

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            binding.webView.setLayerType(View.LAYER_TYPE_NONE, null)
        }
        binding.webView.settings.defaultFontSize = 19
        applyWebDarkMode(activity, binding.webView)
        applyFontSize()
        paragraph.news.fullContent
        // Prefers the full text and falls back to content when fullContent is null.
        val fullContent = paragraph.news.fullContent ?: paragraph.news.content
        val template = TemplateUtils.templateHtml
        val placeholder = appIconEncoder.getIconDataUri()
        // With no template loaded finalHtml stays null and the method returns below, after layout
        // and flags were reset but before anything is loaded.
        val finalHtml: String? = template?.let { t ->
            val base = t
                .replace(
                    "{PAGE_TITLE}",
                    NewsApplication.appHelper.getApplication().getString(R.string.App_Name)
                )
                .replace("{PLACEHOLDER}", placeholder)
            // Captures the src of a YouTube iframe that has only whitespace before its closing
            // tag; since . does not match line breaks here, a tag split across lines is left as
            // is.
            val ytRegex = Regex(
                "<iframe\\s+.*?src=\"([^\"]*youtube[^\"]*)\".*?>\\s*</iframe>",
                RegexOption.IGNORE_CASE
            )
            val playText = activity.getString(R.string.App_Youtube_Play)
            val bgColor = colorToHex(activity, R.color.c5)
            val textColor = colorToHex(activity, R.color.t1)
            val borderColor = colorToHex(activity, R.color.c1)
            var idx = 0
            // Each match becomes a play link with the video src and a running index, e.g. two
            // iframes yield data-i 0 and 1; the index restarts at 0 on every bind.
            val liked = ytRegex.replace(fullContent) { m ->
                val src = try {
                    if (m.groups.size > 1) m.groups[1]?.value else "https://www.youtube.com"
                } catch (e: Exception) {
                    "https://www.youtube.com"
                }
                "<a class=\"btn-play\" data-src=\"$src\" data-i=\"${idx++}\" style=\"--play-bg:$bgColor;color:$textColor;background-color:$borderColor;\"><b>$playText</b></a>"
            }

            base
                .replace("{CONTENT}", liked)
                .replace("<img src=\"\"", "<img src=\"" + placeholder + "\"")
        }

        if (finalHtml == null) {
            return
        }
        // The bridge, load listener and event observer are added only on the first bind that has a
        // template, so rebinding does not register them twice.
        if (!contentLoaded) {
            binding.webView.addJavascriptInterface(WebImageJsBridge(activity, newsId), "Android")
            binding.webView.setLoadListener(object : LoadListener {
                override fun onLoadFinished() {
                    // Cancels pending handler tasks, including the delayed ad check if it has not
                    // run yet, before marking the page ready.
                    mainHandler.removeCallbacksAndMessages(null)
                    initPage()
                }

                override fun onPageUnavailable() = Unit
            })

            // Later image loads in compact mode repeat the ad request with firstRequest false, but
            // only after the first request went out and while the activity is not finishing.
            val onImageLoaded: (HtmlImageLoadEvent) -> Unit = {
                if (compactMode) {
                    if (!activity.isFinishing && adRequested.get()) {
                        requestAds(false)
                    } else {
                        activity.isFinishing
                        adRequested.get()
                    }
                }
            }
            val eventScope = 1
            // The observer is added on the main thread, keyed by the event class name; if no bus
            // exists nothing is observed.
            activity.lifecycleScope.launch(Dispatchers.Main) {
                val eventBus = EventBusHolder.getEventBus()
                if (eventBus != null) {
                    val eventName = HtmlImageLoadEvent::class.java.name
                    eventBus.channel(false).observeWithoutLifecycle(eventName) { onImageLoaded(it as HtmlImageLoadEvent) }
                }
            }
            contentLoaded = true
        }
        binding.readSourceView.bindNews(paragraph.news, null)
        // The previous scroll listener is removed first so each holder keeps just one on the view
        // tree.
        scrollListener?.let { binding.webView.viewTreeObserver.removeOnScrollChangedListener(it) }
        scrollListener = ScrollChangeListener(this).also {
            binding.webView.viewTreeObserver.addOnScrollChangedListener(it)
        }
        // In compact mode the web view gets no long-click listener; otherwise the shared
        // ConsumeLongClickListener is set.
        if (compactMode) {
            binding.webView.setOnLongClickListener(null)
        } else {
            binding.webView.setOnLongClickListener(ConsumeLongClickListener.INSTANCE)
        }

        // Local to this bind, so the block for progress of 70 or more runs once per loaded page.
        var firstLoadProgress = true
        binding.webView.setProgressListener(object : ProgressListener {
            override fun onProgress(i: Int) {
                // Mirrors progress on the detail screen's load bar and hides the bar at 100.
                if (activity is NewsDetailActivity) {
                    (activity.binding as ActivityNewsDetailBinding).loadBar.progress = i
                    if (i == 100) {
                        (activity.binding as ActivityNewsDetailBinding).loadBar.visibility = View.GONE
                    }
                }

                if (i >= 70) {
                    if (firstLoadProgress) {
                        if (compactMode) {
                            // Compact mode lets the web view shrink to its content once progress
                            // reaches 70.
                            binding.webView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        onClickListener.invoke(
                            binding.webView, "", ClickEvent.DETAIL_SHOW_WEB_LOADED
                        )
                        firstLoadProgress = false
                        // Checks ad visibility at the next pre-draw and again 1500 ms later
                        // through adsCheckTask.
                        binding.webView.doOnPreDraw {
                            object : Runnable {
                                override fun run() {
                                    checkVisibleAds()
                                }

                            }.run()
                        }
                        mainHandler.postDelayed(adsCheckTask, 1500)
                    }
                }
            }

            override fun isReady() {
            }

        })
        // Loads the built page with no base URL.
        binding.webView.loadDataWithBaseURL(
            null, finalHtml, "text/html", "UTF-8", null
        )
    }

    fun applyFontSize() {
        // Gear 1 is used when nothing is stored or the read throws.
        val fontSizeGear = try {
            MMKV.defaultMMKV().decodeInt("news_content_font_gear", 1)
        } catch (e: Exception) {
            e.toString()
            1
        }
        NewsWebView.applyTextZoom(fontSizeGear, binding.webView)
    }

    fun checkVisibleAds() {
        val rect = Rect()
        // The first time any part of the web view is on screen, both visibility flags are set and
        // the ad request is tried.
        if (!visibleReady.get() && binding.webView.getGlobalVisibleRect(rect)) {
            visibleReady.set(true)
            pageVisible.set(true)
            visibleReady.get()
            tryRequestAds()
        }

        // pageVisible is shared by all holders, so containers are checked once any holder has set
        // it.
        if (pageVisible.get()) {
            val rect = Rect()
            for (i in 0 until binding.webView.childCount) {
                if (binding.webView[i] is AdContainerView) {
                    if (binding.webView[i].getGlobalVisibleRect(rect)) {
                        val ad = binding.webView[i] as AdContainerView
                        // bound makes a visible container load one ad; it is cleared when the
                        // container leaves the screen, so a fresh ad loads when it returns.
                        if (!ad.bound) {
                            ad.bound = true
                            // Drops an app_ad_ prefix of 7 characters, e.g. slot app_ad_top gives
                            // NewsDetails_Html_Slot_top; other slots are appended whole.
                            val slot = "NewsDetails_Html_Slot_" + if (ad.slot.startsWith("app_ad_")) {
                                ad.slot.subSequence(7, ad.slot.length)
                            } else {
                                ad.slot
                            }

                            // Any earlier ad in this container is destroyed before the new one
                            // replaces it.
                            ad.adHolder?.destroy()
                            ad.adHolder =
                                AdHelper.showNativeDetailAd(
                                    ad.binding.layoutAd, slot, AdListenerAdapter(ad)
                                ) as AdHelper.NativeAdHolder?
                        }
                    } else {
                        val ad = binding.webView[i] as AdContainerView
                        if (ad.bound) {
                            ad.bound = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Synchronized, so of concurrent calls at most one passes the checks and makes the first
     * request.
     */
    @Synchronized
    fun tryRequestAds() {
        if (!compactMode) return
        // Needs the page loaded, the view seen, and no earlier request in this bind.
        if (!pageReady.get() || !visibleReady.get() || adRequested.get()) return
        adRequested.set(true)
        requestAds(true)
    }

    fun requestAds(firstRequest: Boolean) {
        val userPower = UserCenter.getUserPower()
        // No ads for VIP users or while the keyguard is locked; a null user power falls through to
        // the keyguard check.
        val noAd = userPower?.isVip()
            ?: false || KeyguardHelper.isKeyguardLocked(
            NewsApplication.appHelper.getApplication()
                .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        )
        if (noAd) return
        // Asks the page for ads at adWidth; the result goes to AdElementCallback with a flag
        // telling whether this is the first request.
        binding.webView.evaluateJavascript(
            "javascript:_LN.getAds('$adWidth')",
            AdsValueCallback(this, firstRequest) as android.webkit.ValueCallback<String>
        )
    }

    /**
     * Renders the placeholder drawable into a PNG data URI for use in the page.
     */
    class AppIconEncoder {

        fun getIconDataUri(): String {
            // The encoded icon is cached in the companion, so it is built once for all holders; if
            // the drawable is missing or has zero size the cache stays empty and the next call
            // tries again.
            if (TextUtils.isEmpty(iconBase64)) {
                val drawable = getImagePlaceholder(NewsApplication.appHelper.getApplication())
                if (drawable != null) {
                    val width = drawable.intrinsicWidth
                    val height = drawable.intrinsicHeight
                    val bitmap = if (width != 0 && height != 0) {
                        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                            val canvas = Canvas(it)
                            drawable.setBounds(0, 0, canvas.width, canvas.height)
                            drawable.draw(canvas)
                        }
                    } else {
                        null
                    }

                    if (bitmap != null) {
                        val baos = ByteArrayOutputStream()
                        // Base64.DEFAULT inserts line breaks, which are stripped below so the data
                        // URI stays on one line.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
                        iconBase64 = Base64.encodeToString(
                            baos.toByteArray(),
                            Base64.DEFAULT
                        )
                    }
                }
            }
            return "data:image/png;base64," + iconBase64.replace("\n", "")
        }
    }

    companion object {
        var iconBase64: String = ""
        private val appIconEncoder = AppIconEncoder()

        /**
         * Shared by all holders: set when any web view is seen, reset when any holder binds.
         */
        val pageVisible = AtomicBoolean(false)
    }
}
