/*
 * Shows a news article in a fragment that either loads the article link in a nested-scrolling web
 * view or, after changeContentFold(true), removes that web view and shows a RecyclerView of
 * paragraph models instead. The flags urlLoaded and paragraphsBuilt are shared between the web
 * path and the paragraph path. urlLoaded makes the URL load only once. paragraphsBuilt stops the
 * list from being rebuilt until a font change clears it. Web page progress and load callbacks call
 * measureWebHeight, which runs a JavaScript height probe (optionally per-host scripts read from
 * MMKV) and grows the web view to the reported height. Scroll listeners track the list offset,
 * reveal a back-to-top button and trigger the recommendation popup.
 */
package app.newsdetail

import android.app.KeyguardManager
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.NewsFontChangeEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment
import com.telrenia.android.localnews.widget.LinearLayoutManagerWrapper
import com.telrenia.android.localnews.widget.webview.NestedScrollingNewsWebView
import com.telrenia.android.localnews.widget.webview.video.NewsWebView
import com.tencent.mmkv.MMKV
import app.api.UserCenter
import app.ads3.AdHelper
import app.news2.NewsDetailBaseViewHolder
import app.home.news.NewsDetailAdapter
import app.util3.NewsContentHelper
import app.util3.UpEventUtils
import app.util3.applyWebDarkMode
import app.util3.dpToPx
import app.util3.getScreenSize
import app.util3.setOnDebouncedClick
import adapter.holder.PlayerHolder
import app.util3.DeviceUtils as KeyguardUtils
import db.GsonHolder
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.decoration.DividerItemDecoration as ParagraphDividerDecoration
import com.telrenia.android.localnews.kr.databinding.FragmentNewsWebContentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID

/**
 * The binding is always FragmentNewsWebContentBinding here, but every access casts it safely and
 * does nothing when the cast yields null.
 */
class NewsContentWebFragment : BaseNewsDetailFragment<FragmentNewsWebContentBinding>() {
    var showAdEnabled = true
    var scrollRestoreEnabled = true

    /**
     * Set to true right after the first loadUrl in loadWebContent, so later calls only re-register
     * listeners and rebind the footer without reloading the page.
     */
    var urlLoaded = false
    /**
     * Set to true by changeContentFold when it builds the paragraph list. The font-change handler
     * sets it back to false so the list can be rebuilt.
     */
    var paragraphsBuilt = false
    var isFirstLoad = true
    /**
     * Assigned in loadWebContent. Until then, the delayed requestLayout in measureWebHeight does
     * nothing.
     */
    var webView: NestedScrollingNewsWebView? = null

    override fun createBinding() = FragmentNewsWebContentBinding.inflate(layoutInflater)

    /**
     * Font changes are observed on Main.immediate, so the handler runs synchronously when already
     * on the main thread.
     */
    override fun bindEvents() {
        (EventBusHolder.lazyEventBus.value as? EventBus)?.observe(
            this,
            NewsFontChangeEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { _: NewsFontChangeEvent ->
            if (paragraphsBuilt) {
                paragraphsBuilt = false // rebuild the paragraphs with the new font size
                adapter?.refreshFontGear()
                // This only rebuilds because paragraphsBuilt was cleared just above.
                // changeContentFold skips all list work while the flag is true.
                changeContentFold(true)
                adapter?.notifyDataSetChanged()
            }
            // A failed MMKV read falls back to gear 2. The zoom is applied to the web view whether
            // or not paragraph mode is active.
            val fontSizeGear = runCatching {
                MMKV.defaultMMKV().decodeInt("news_content_font_gear", 2)
            }.getOrElse {
                it.toString()
                2
            }
            (binding as? FragmentNewsWebContentBinding)?.let {
                NewsWebView.applyTextZoom(fontSizeGear, it.webView)
            }
        }
    }

    override fun initData() {
        super.initData()
        (binding as? FragmentNewsWebContentBinding)?.let { binding ->
            this.recyclerView = binding.listContent
            binding.listContent.adapter = adapter
            // Without an item animator, the notifyDataSetChanged after a font change rebinds rows
            // without change animations.
            binding.listContent.itemAnimator = null
            // Add divider
            val mode = runCatching {
                MMKV.defaultMMKV().decodeInt("browser_mode_key_jp", 1)
            }.getOrElse {
                it.toString()
                1
            }
            // Mode 1 is also the fallback when the key is missing or the read throws. It gives 1dp
            // dividers inset 16dp on each side, while any other mode gives 6dp full-width
            // dividers.
            val dividerWidth = if (mode == 1) {
                1.dpToPx().toInt()
            } else {
                6.dpToPx().toInt()
            }
            val dividerDecor = ParagraphDividerDecoration(
                requireContext(), dividerWidth, ContextCompat.getColor(requireContext(), R.color.c3)
            )
            if (mode == 1) {
                dividerDecor.startInset = 16f.dpToPx().toInt()
                dividerDecor.endInset = 16f.dpToPx().toInt()
            }
            dividerDecor.callback = object : ParagraphDividerDecoration.DividerCallback {
                override fun shouldDrawDivider(pos: Int): Boolean {
                    // When there is no adapter, or no item at this position, a divider is drawn by
                    // default.
                    val item: ParagraphModel? = adapter?.currentList?.get(pos)

                    return item?.checkDrawDivider() ?: true
                }

                // The special style is decided by the item above pos, so the first row can never
                // get a special divider.
                override fun isSpecialDivider(pos: Int): Boolean {
                    val previous = pos - 1
                    if (previous < 0) return false
                    val item: ParagraphModel? = adapter?.currentList?.get(previous)

                    return item?.checkSpecialDivider() ?: false
                }
            }
            binding.listContent.addItemDecoration(dividerDecor)
            binding.listContent.layoutManager = LinearLayoutManagerWrapper(requireContext())
            // Vertical ScrollBar
            binding.scrollbar.bind(binding.listContent)
        }
    }

    override fun initViews() {
        // initData attaches whatever this field holds to listContent, so the adapter must exist by
        // the time that runs.
        adapter = NewsDetailAdapter(
            null,
            null,
            requireActivity(),
            itemClickListener,
            imageLoadListener,
            this
        )
    }

    override fun onResume() {
        super.onResume()
        // Calling releaseResources on every resume re-checks the ad-free state and reacts only
        // when it changed since the last check.
        releaseResources()
    }

    override fun initListeners() {
        super.initListeners()
        (binding as? FragmentNewsWebContentBinding)?.let { binding ->
            // Scroll distance of the paragraph list
            var pendingOffset = 0
            binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
                refreshVisibleItems(binding.scrollView.scrollY)
            }
            binding.listContent.addOnScrollListener(continueLoader)
            binding.listContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        // Stores the first visible row on every scroll state change, not only when
                        // scrolling stops.
                        pendingPosition = layoutManager.findFirstVisibleItemPosition()
                        layoutManager.findLastVisibleItemPosition()
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // A screenHeight of 0 means the size is not known yet, so the check is
                        // skipped. With screenHeight 2000, the button appears once the list offset
                        // reaches 4000 while the button is still GONE, fading to full opacity over
                        // 200 ms.
                        if (screenHeight != 0) {
                            (this@NewsContentWebFragment.binding as? FragmentNewsWebContentBinding)?.let {
                                // Show the back-to-top button once the list is two screens down
                                if (it.listContent.computeVerticalScrollOffset() >= screenHeight * 2 && it.actionTop.visibility == View.GONE) {
                                    UpEventUtils.logSubBehavior("Back_Top_Show", "From", "NewsDetails")
                                    it.actionTop.visibility = View.VISIBLE
                                    it.actionTop.animate().alpha(1f).setDuration(200).start()
                                }
                            }
                        }
                        // Each time scrolling stops, the popup is offered again whenever
                        // firstRecommendNews is set.
                        firstRecommendNews?.let {
                            showRecommendPop(it)
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    pendingOffset += dy
                    refreshVisibleItems(pendingOffset)
                }
            })
            // Vertical ScrollBar Update
            binding.listContent.viewTreeObserver.addOnGlobalLayoutListener(NewsScrollbarLayoutListener(this, binding))
            // Back to top
            setOnDebouncedClick(binding.actionTop) {
                runCatching {
                    UpEventUtils.logSubBehavior("Back_Top_Click", "From", "NewsDetails")
                    // needScrollTop is set before scrolling, so code reacting to the scroll can
                    // see that the jump came from this button.
                    needScrollTop = true
                    binding.scrollView.scrollTo(0, 0)
                }.onFailure {
                    it.printStackTrace()
                }
            }
        }
    }

    /**
     * Scrolls the list so the first recommendation ad row comes into view. It exits early when no
     * such row exists (index -1) or when it is already the first row.
     */
    override fun onReadSourceResult() {
        val adapter = adapter ?: return
        runCatching {
            // Bring the recommended section to the top of the list
            val curList = adapter.currentList
            val pos = curList.indexOfFirst { it is ParagraphModel.AdItemRecommendNews }
            if (pos <= 0) return
            (binding as? FragmentNewsWebContentBinding)?.let { binding ->
                val layoutManager = binding.listContent.layoutManager
                if (layoutManager != null && layoutManager is LinearLayoutManager) {
                    val start = layoutManager.findFirstVisibleItemPosition()
                    val end = layoutManager.findLastVisibleItemPosition()
                    var scrollYOffset = 0
                    // Finds the first visible row backed by a NewsDetailBaseViewHolder or a
                    // PlayerHolder and uses that row's top as the distance to scroll.
                    for (i in start..end) {
                        val child = layoutManager.findViewByPosition(i) ?: continue
                        val holder = binding.listContent.getChildViewHolder(child)
                        if (holder is NewsDetailBaseViewHolder) {
                            scrollYOffset = child.top
                            break
                        }
                        if (holder is PlayerHolder) {
                            scrollYOffset = child.top
                            break
                        }
                    }
                    lifecycleScope.launch {
                        // If a matching row was found, for example with its top at 350 px, the
                        // list smooth-scrolls up by 350 px after 200 ms. Otherwise it jumps to pos
                        // and calls itself again after 200 ms, so the next pass can find the row
                        // on screen.
                        if (scrollYOffset != 0) {
                            delay(200)
                            binding.listContent.smoothScrollBy(0, scrollYOffset)
                        } else {
                            binding.listContent.scrollToPosition(pos)
                            delay(200)
                            onReadSourceResult()
                        }
                    }
                }
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Appends this fragment's current recommendParagraphs to the caller's list instead of showing
     * it directly, so the caller's list is changed in place.
     */
    override fun showParagraphs(paragraphs: ArrayList<ParagraphModel>) {
        paragraphs += recommendParagraphs
    }

    override fun refreshContent() {
        this@NewsContentWebFragment.news?.let {
            loadWebContent()
        }
    }

    /**
     * loadLayout is hidden on every call. The list is built only while paragraphsBuilt is false,
     * and reportDetailShow runs every time.
     */
    override fun changeContentFold(visible: Boolean) {
        (binding as? FragmentNewsWebContentBinding)?.let { binding ->
            binding.loadLayout.isVisible = false
            if (!paragraphsBuilt) {
                if (visible) {
                    // Show the content as paragraphs instead of the web page
                    if (binding.scrollView.indexOfChild(binding.webView) != -1) {
                        binding.scrollView.removeView(binding.webView)
                    }
                    if (binding.scrollView.indexOfChild(binding.readSourceView) != -1) {
                        // Read source view
                        binding.scrollView.removeView(binding.readSourceView)
                    }
                    paragraphsBuilt = true
                    // content body
                    recommendParagraphs.clear()
                    this@NewsContentWebFragment.news?.let { news ->
                        val curParagraphs = if (this@NewsContentWebFragment.news != null && isAdded && activity != null) {
                            NewsContentHelper.buildParagraphs(
                                    requireActivity(),
                                    this@NewsContentWebFragment.news!!,
                                    forceImage
                                )
                         } else {
                            ArrayList()
                        }
                        // Only the first paragraph is added. If it is not a FirstParagraph, or
                        // nothing was built, a FirstParagraph is created instead, and its status
                        // is always set to "status_compliance".
                        val firstParagraph = if (curParagraphs.isEmpty()) {
                            ParagraphModel.FirstParagraph(news, news.content, "status_compliance")
                        } else {
                            curParagraphs[0].let { firstParagraph ->
                                if (firstParagraph is ParagraphModel.FirstParagraph) {
                                    firstParagraph.also {
                                        it.status = "status_compliance"
                                    }
                                } else {
                                    ParagraphModel.FirstParagraph(news, news.content, "status_compliance")
                                }
                            }
                        }
                        recommendParagraphs.add(firstParagraph)
                    }
                }
                // The NewsLastParagraph flag is !visible, so it is true only when this runs with
                // visible false, a case where recommendParagraphs is not cleared first.
                this@NewsContentWebFragment.news?.let { news ->
                    recommendParagraphs.add(
                        ParagraphModel.NewsLastParagraph(
                            news,
                            "",
                            !visible
                        )
                    )
                    // The ad row is suppressed for VIP users, while the keyguard is locked, or
                    // when isScreenLocked() is true.
                    val mask = (UserCenter.getUserPower()?.isVip() ?: false) ||
                        KeyguardUtils.isKeyguardLocked(
                            NewsApplication.context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                        )
                    if (!mask && !isScreenLocked()) {
                        // Each ad row gets a fresh random UUID key, so every rebuild produces a
                        // distinct ad item.
                        val key = UUID.randomUUID().toString()
                        recommendParagraphs.add(
                            ParagraphModel.AdItemRecommendNews(key)
                        )
                    }
                    // The same recommendParagraphs instance is submitted each time, and related
                    // news are loaded after the list is submitted.
                    adapter?.submitList(recommendParagraphs)
                }
                loadRelateNews()
            }
        }
        reportDetailShow()
    }

    override fun releaseResources() {
        // Does nothing unless AdHelper.isFreeAdUnlocked() differs from the cached isAdEnabled.
        // When it becomes true, the web view's scrolling is locked and the outer scroll view
        // returns to the top. When it becomes false, loadWebContent runs again, but urlLoaded
        // stops it from reloading the page.
        AdHelper.isFreeAdUnlocked().let { current ->
            if (current != isAdEnabled) {
                isAdEnabled = current
                if (isAdEnabled) {
                    (binding as? FragmentNewsWebContentBinding)?.let { binding ->
                        binding.webView.isScrollLocked = true
                        binding.webView.scrollTo(0, binding.webView.scrollOffset)
                        binding.scrollView.scrollTo(0, 0)
                    }
                } else {
                    loadWebContent()
                }
            }
        }
    }

    override fun saveScrollState() {
        // Saves the list's computed offset, or 0 when the binding is not this layout.
        scrollY = (binding as? FragmentNewsWebContentBinding)?.listContent?.computeVerticalScrollOffset() ?: 0
    }

    override fun resetState() {
    }

    /**
     * Each call registers the web view listeners again. heightMeasured is local to one call, so
     * each call triggers at most one measurement from progress reaching 100.
     */
    fun loadWebContent() {
        (binding as? FragmentNewsWebContentBinding)?.let { binding ->
            webView = binding.webView
            var heightMeasured = false
            // Reaching the bottom quickly triggers a height measurement straight away, without
            // waiting for the progress callbacks.
            webView?.setFastBottomDetectionListener {
                measureWebHeight(true)
            }
            binding.webView.apply {
                setProgressListener { progressView, progress ->
                    if (progressView != null) {
                        if (progress < 100) {
                            progressView.isVisible = true
                            progressView.progress = progress
                        } else {
                            progressView.progress = 100
                            progressView.isVisible = false
                            if (!heightMeasured) {
                                heightMeasured = true
                                measureWebHeight(true)
                            }
                        }
                    }
                }
                setLoadListener { hasError, _ ->
                    if (!hasError) measureWebHeight(true)
                }
            }
            applyWebDarkMode(requireActivity(), binding.webView)
            binding.webView.toString()
            this@NewsContentWebFragment.news?.let { news ->
                (this@NewsContentWebFragment.binding as? FragmentNewsWebContentBinding)?.let { binding ->
                    if (!urlLoaded) {
                        // A null linkUrl becomes an empty string before loading.
                        val url = news.linkUrl.orEmpty()
                        binding.webView.loadUrl(url)
                        urlLoaded = true
                    }
                    // content-footer
                    this@NewsContentWebFragment.news?.let {
                        // The footer is rebound on every call, even when the URL was already
                        // loaded.
                        binding.readSourceView.bindNews(it, ScrollResetHandler(binding))
                    }
                }
            }
        }
    }

    /**
     * Starts two coroutines. One requests a layout after 2 seconds. The other runs a height script
     * in the page and, when shouldApply is true and the width matches, grows the web view to the
     * measured height.
     */
    fun measureWebHeight(shouldApply: Boolean) {
        lifecycleScope.launch {
            delay(2000)
            webView?.requestLayout()
        }
        (binding as? FragmentNewsWebContentBinding)?.let { binding ->
            lifecycleScope.launch {
                val viewportWidth = getScreenSize(requireActivity()).x
                // The height floor is the screen height minus 220dp. With a 2400 px screen at 3x
                // density, that is 2400 - 660 = 1740 px.
                val viewportHeight = getScreenSize(requireActivity()).y - (80 + 140).dpToPx().toInt()
                val url = this@NewsContentWebFragment.news?.linkUrl.orEmpty()
                // Site specific height scripts, stored as a host -> script map
                val scriptMapString = runCatching {
                    MMKV.defaultMMKV().decodeString("web_view_js_map") ?: ""
                }.onFailure { it.toString() }.getOrNull() ?: ""
                val scriptMap = runCatching {
                    GsonHolder.gson.fromJson(scriptMapString, HashMap::class.java) as HashMap<String?, Any?>?
                }.onFailure { it.toString() }.getOrNull()
                // The default script reads the element at 50% of the viewport width and 80% of its
                // height, then walks up its ancestors keeping the largest offsetHeight. The result
                // is never below the viewport height.
                val defaultScript =
                    "(function(){var vWidth = window.innerWidth || document.documentElement.clientWidth\n" + "var vHeight = window.innerHeight || document.documentElement.clientHeight\n" + "\n" + "var el = document.elementFromPoint(vWidth * 0.5, vHeight * 0.8)\n" + "var height = vHeight\n" + "while (el && el.parentNode) {\n" + "  height = Math.max(height, el.offsetHeight)\n" + "  el = el.parentNode\n" + "}\n" + "\n" + "return { width: vWidth, height: height }})()"
                var script = defaultScript
                runCatching {
                    val host = Uri.parse(url).host
                    // A per-host script is used only when the URL host is a key in the map. It is
                    // joined with ||, so its result counts only when the first expression returns
                    // a falsy value.
                    if (scriptMap?.containsKey(host) == true) {
                        script = if (scriptMap.containsKey("default")) {
                            // If "default" is in scriptMap, it runs before the host script
                            "(function(){${scriptMap["default"]}})()"
                        } else {
                            defaultScript
                        }
                        script += "||(function(){${scriptMap[host]}})()"
                    }
                }.onFailure { }
                // The callback receives the script result as a JSON string. Anything that is not
                // an object with integer width and height fails inside runCatching and is ignored.
                binding.webView.evaluateJavascript(script) { widthHeight ->
                    runCatching {
                        val jo = JSONObject(widthHeight)
                        val contentHeight = jo.getInt("height")
                        val width = jo.getInt("width")
                        // The result is discarded unless the reported width equals the screen
                        // width in pixels exactly, or when shouldApply is false.
                        if (width != viewportWidth || !shouldApply) {
                            return@evaluateJavascript
                        }
                        // The height is raised to the viewport floor. A reported 1200 with a floor
                        // of 1740 is stored as 1740.
                        WebContentHeight.height = contentHeight.coerceAtLeast(viewportHeight).toDouble()
                        lifecycleScope.launch {
                            // Only grow the web view to the height reported by the page
                            if (WebContentHeight.height >= binding.webView.measureWebViewContentHeight) {
                                binding.webView.setJsCallWebViewContentHeight(WebContentHeight.height)
                            }
                        }
                    }
                }
            }
        }
    }
}
