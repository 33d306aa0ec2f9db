/*
 * Shows one news item as a scrolling list of paragraph models handed to NewsDetailAdapter, with an
 * audio player for voice news and an embedded web view for video news. Content arrives through
 * refreshContent and the fullContentNews observer. Both paths end in buildParagraphList and
 * loadParagraphs, which rewrite the inherited recommendParagraphs list and submit copies of it to
 * the adapter. A scroll listener shows and hides the back-to-top button, the recommendation pop-up
 * and a floating play button. uiHandler creates the video web view on resume and destroys it on
 * pause. initData attaches whatever adapter initViews has already created.
 */
package app.newsdetail

import android.animation.ObjectAnimator
import android.app.KeyguardManager
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.BrowserModeChangeEvent
import com.telrenia.android.localnews.core.eventbus.NewsFontChangeEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.ui.news.detail.image.ImageViewerActivity
import com.telrenia.android.localnews.ui.post.PostActivity
import com.telrenia.android.localnews.widget.LinearLayoutManagerWrapper
import com.telrenia.android.localnews.widget.webview.video.NewsWebView
import com.tencent.mmkv.MMKV
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.telrenia.android.localnews.kr.databinding.ContentBinding
import com.telrenia.android.localnews.kr.databinding.TtsControlBinding
import app.util3.UpEventUtils
import app.util3.NewsContentHelper
import app.util3.TtsHolder
import app.util3.DeviceUtils as KeyguardUtils
import app.decoration.DividerItemDecoration
import app.eventbus.EventBusHolder
import app.util3.applyWebDarkMode
import app.util3.dp
import app.util3.isPlayTtsAllowed
import app.util3.setOnDebouncedClick
import app.util3.showToastText
import app.ads3.AdHelper
import app.language.LanguageManager
import app.notify.TTSPushReceiver
import app.api.UserCenter
import app.home.news.NewsDetailAdapter
import app.news2.NewsDetailBaseViewHolder
import adapter.holder.PlayerHolder
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment

class NewsContentFragment : BaseNewsDetailFragment<ContentBinding>() {

    companion object {
        /**
         * Offset stored by saveScrollState when no binding exists, so a later resetState scrolls
         * back to the top.
         */
        const val DEFAULT_POSITION = 0
    }

    // 0: page resumed, attach the video view; 1: page paused, tear the video view down
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        // handlerState filters repeats, so only a change between 0 and 1 does any work. It starts
        // at 0, so the first resume message is skipped; refreshContent builds the first web view
        // itself.
        override fun handleMessage(msg: Message) {
            if (handlerState != msg.what) {
                handlerState = msg.what
                if (msg.what == 0) {
                    if (news?.isVideoNews == true) {
                        ensureWebView()
                    }
                    adapter?.setWebView(webView)
                } else if (msg.what == 1) {
                    // Stops playback and network use and blanks the page before destroy. Clearing
                    // the field lets ensureWebView build a fresh view on the next resume.
                    if (news?.isVideoNews == true) {
                        webView?.let {
                            it.pauseVideo()
                            it.stopLoading()
                            it.loadUrl("about:blank")
                            it.onPause()
                        }
                        webView?.destroy()
                        webView = null
                    }
                }
            }
        }
    }
    /**
     * The callback returns true for every message, so anything posted here is consumed without
     * further action.
     */
    val callbackHandler = Handler(Looper.getMainLooper()) { true }

    var voicePlayerBinding: TtsControlBinding? = null

    /**
     * Built once in refreshContent for voice news. It is paused in onPause and released and
     * cleared in onDestroy.
     */
    var player: SimpleExoPlayer? = null
    private var isPageResumed = false
    /**
     * Last message value that uiHandler acted on: 0 means resumed and 1 means paused.
     */
    private var handlerState = 0
    private var webView: NewsWebView? = null
    var defaultDuration = "00:00"

    override fun createBinding() = ContentBinding.inflate(layoutInflater)

    override fun bindEvents() {
        // A non-null result with newsId 0 is ignored. The first valid result becomes news if none
        // is set, and copyDetailInfo is called on it with the current news before the paragraphs
        // are rebuilt. A null result still rebuilds from the existing news.
        viewModel.fullContentNews.observe(this) { newsData ->
            if (newsData != null) {
                if (newsData.newsId != 0L) {
                    if (news == null) {
                        news = newsData
                    }
                    news?.let { _news -> newsData.copyDetailInfo(_news) }
                    loadParagraphs(true, true)
                }
            } else {
                loadParagraphs(true, true)
            }
        }
        // Items whose objType is not New only re-render item 0 with the "changeFont" payload.
        // New-type items refresh the font gear and rebuild every paragraph.
        EventBusHolder.get()
            ?.observeEvent(
                this,
                NewsFontChangeEvent::class.java.name,
                Dispatchers.Main.immediate,
                false
            ) { _: NewsFontChangeEvent ->
                news?.let {
                    if (it.objType != ObjTypeEnum.New.type) {
                        adapter?.changeShowMode()
                        adapter?.notifyItemChanged(0, "changeFont")
                    } else {
                        adapter?.refreshFontGear()
                        refreshParagraphs()
                    }
                }
            }
        // Turns off forced images, collapses the adapter and cuts the list back to its first
        // paragraph before rebuilding, with the picture button allowed to show again.
        EventBusHolder.get()?.observeEvent(
            this,
            BrowserModeChangeEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) { _: BrowserModeChangeEvent ->
            forceImage = false
            adapter?.expanded = false
            trimToFirstParagraph(true)
        }
    }

    /**
     * True only when part of the view is on screen and the list's first visible item is position
     * 0. pendingPosition is kept current by NewsScrollListener.
     */
    private fun isViewVisible(view: View): Boolean {
        return view.getLocalVisibleRect(Rect()) && pendingPosition == 0
    }

    /**
     * Holds both the fragment and its binding. State changes drive the back-to-top button, the
     * recommendation pop-up and the floating play button, and scroll deltas feed
     * refreshVisibleItems.
     */
    private class NewsScrollListener(
        private val newsDetailFragment: NewsContentFragment,
        private val binding: ContentBinding
    ) : RecyclerView.OnScrollListener() {
        /**
         * Running total of the vertical deltas passed to onScrolled since the listener was added.
         */
        private var scrolledY = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val lm = recyclerView.layoutManager
            if (lm is LinearLayoutManager) {
                newsDetailFragment.pendingPosition = lm.findFirstVisibleItemPosition()
                lm.findLastVisibleItemPosition()
            }
            // State 0 is RecyclerView's idle state. With a screenHeight of 2000, the back-to-top
            // button fades in once the offset reaches 4000 px. The event is logged only on the
            // switch from GONE.
            if (newState == 0 && newsDetailFragment.screenHeight != 0) {
                val _binding = newsDetailFragment.binding
                if (_binding != null && _binding.listContent.computeVerticalScrollOffset() >= newsDetailFragment.screenHeight * 2) {
                    if (_binding.actionTop.visibility == View.GONE) {
                        UpEventUtils.onEventWithParam("Back_Top_Show", "From", "NewsDetails")
                        _binding.actionTop.visibility = View.VISIBLE
                        _binding.actionTop.animate().alpha(1f).setDuration(200L).start()
                    }
                }
                // The pop-up is offered only after recommendations have loaded and only while it
                // has not been shown.
                if (!newsDetailFragment.recommendPopShown && newsDetailFragment.isRecommendLoaded) {
                    newsDetailFragment.firstRecommendNews?.let { news -> newsDetailFragment.showRecommendPop(news) }
                }
            }
            if (newsDetailFragment.voicePlayerBinding != null) {
                // When the inline TTS control is on screen, the floating button is redundant and
                // is hidden.
                if (newsDetailFragment.isViewVisible(newsDetailFragment.voicePlayerBinding!!.root)) {
                    newsDetailFragment.hideVoiceIcon()
                } else {
                    newsDetailFragment.binding?.dragFloatView?.let { imgPlay ->
                        if (!newsDetailFragment.voicePlayerBinding!!.root.getLocalVisibleRect(Rect()) || newsDetailFragment.pendingPosition != 0) {
                            // Runs only when the floating button changes from GONE to visible. At
                            // that moment the animation or the static icon is chosen to match
                            // whether the player is currently playing.
                            if (imgPlay.visibility == View.GONE) {
                                imgPlay.visibility = View.VISIBLE
                                if (newsDetailFragment.player != null) {
                                    if (newsDetailFragment.player!!.isPlaying) {
                                        newsDetailFragment.binding?.lavPlaying?.visibility = View.VISIBLE
                                        newsDetailFragment.binding?.lavPlaying?.playAnimation()
                                        newsDetailFragment.binding?.ivPlay?.visibility = View.GONE
                                    } else {
                                        newsDetailFragment.binding?.lavPlaying?.visibility = View.GONE
                                        newsDetailFragment.binding?.lavPlaying?.cancelAnimation()
                                        newsDetailFragment.binding?.ivPlay?.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    }
                }
                newsDetailFragment.isViewVisible(newsDetailFragment.voicePlayerBinding!!.root)
            }
            // canScrollVertically(-1) is false only at the very top, so the back-to-top button
            // goes away there.
            if (!binding.listContent.canScrollVertically(-1)) {
                newsDetailFragment.hideBackTop()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrolledY += dy
            // Passes the accumulated offset, not the per-event delta.
            newsDetailFragment.refreshVisibleItems(scrolledY)
        }
    }

    override fun initListeners() {
        super.initListeners()
        val viewBinding = binding ?: return
        // continueLoader is registered before the fragment's own listener, so it receives each
        // scroll callback first.
        viewBinding.listContent.addOnScrollListener(continueLoader)
        viewBinding.listContent.addOnScrollListener(NewsScrollListener(this, viewBinding))
        // Toggles playback from the floating button and swaps the animation and icon to match. A
        // finished track (position at or past duration) is rewound to 0 and its progress bar reset
        // before play.
        viewBinding.dragFloatView.onClickLister = {
            val player = player
            if (player != null) {
                if (player.isPlaying) {
                    binding?.lavPlaying?.cancelAnimation()
                    binding?.lavPlaying?.visibility = View.GONE
                    binding?.ivPlay?.visibility = View.VISIBLE
                    this.player?.pause()
                } else {
                    if (player.currentPosition >= player.duration) {
                        player.seekTo(0L)
                        voicePlayerBinding?.progressBar?.progress = 0
                    }
                    binding?.ivPlay?.visibility = View.GONE
                    this.player?.play()
                    binding?.lavPlaying?.visibility = View.VISIBLE
                    binding?.lavPlaying?.playAnimation()
                }
            }
        }
        viewBinding.listContent.viewTreeObserver.addOnGlobalLayoutListener(
            PlayerScrollbarLayoutListener(this, viewBinding)
        )
        // Forces images on and expands the adapter, then trims to the first paragraph with
        // canScroll false. loadParagraphs therefore keeps this button GONE after the rebuild.
        viewBinding.actionViewImage.setOnDebouncedClick { view ->
            view.visibility = View.GONE
            UpEventUtils.onEvent("Sum_NewsDetail_ShowPicture_Click")
            forceImage = true
            adapter?.expanded = true
            trimToFirstParagraph(false)
            showToastText(getString(R.string.App_Image_Mode_Show))
        }
        viewBinding.actionTop.setOnDebouncedClick {
            try {
                UpEventUtils.onEventWithParam("Back_Top_Click", "From", "NewsDetails")
                // The flag is set before the jump. stopScroll cancels any running fling so it
                // cannot carry the list away from position 0.
                needScrollTop = true
                viewBinding.listContent.stopScroll()
                viewBinding.listContent.scrollToPosition(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Posts open PostActivity with 2 and discussions with 3. An item that is both opens two
        // activities.
        viewBinding.actionPost.setOnDebouncedClick {
            news?.let {
                if (it.isNewsPost) {
                    PostActivity.start(requireActivity(), 2)
                }
                if (it.isNewsDiscuss()) {
                    PostActivity.start(requireActivity(), 3)
                }
            }
        }
    }

    /**
     * Aligns the first visible paragraph or player holder with the top of the list. Returns when
     * the ad recommendation item is at index 0; an index of -1 (no ad item) still allows the
     * alignment.
     */
    override fun onReadSourceResult() {
        val adapter = adapter ?: return
        try {
            val index = adapter.currentList.indexOfFirst { it is ParagraphModel.AdItemRecommendNews }
            if (index == 0) return
            val binding = binding ?: return
            val layoutManager = binding.listContent.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val first = layoutManager.findFirstVisibleItemPosition()
                val last = layoutManager.findLastVisibleItemPosition()
                var offsetTop = 0
                var found = false
                // Scans only attached views. A holder whose top is at 350 px gives
                // smoothScrollBy(0, 350), which moves it to the top edge.
                for (i in first..last) {
                    val view = layoutManager.findViewByPosition(i) ?: continue
                    val viewHolder = binding.listContent.getChildViewHolder(view)
                    if (viewHolder is NewsDetailBaseViewHolder || viewHolder is PlayerHolder) {
                        offsetTop = view.top
                        found = true
                        break
                    }
                }
                // Scroll the item into view first, then retry until its offset is known
                lifecycleScope.launch {
                    if (found) {
                        delay(200)
                        binding.listContent.smoothScrollBy(0, offsetTop)
                    } else if (index > 0) {
                        binding.listContent.scrollToPosition(index)
                        delay(200)
                        onReadSourceResult()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        super.initData()
        val binding = this.binding ?: return
        recyclerView = binding.listContent
        recyclerView?.adapter = this@NewsContentFragment.adapter
        var browserModeScreen: Int
        try {
            // Browser mode defaults to 1, and a failed read also falls back to 1.
            browserModeScreen = MMKV.defaultMMKV()
                .decodeInt(
                    "browser_mode_key_jp",
                    1
                )
        } catch (e: Exception) {
            e.toString()
            browserModeScreen = 1
        }
        // Mode 1 uses a 1 dp divider and any other mode uses 6 dp.
        val dividerLayout = (if (browserModeScreen == 1) 1.dp else 6.dp).toInt()
        val dividerItemDecoration = DividerItemDecoration(
            requireContext(), dividerLayout, ContextCompat.getColor(
                requireContext(), R.color.c3
            )
        )
        dividerItemDecoration.dividerCallback = object : DividerItemDecoration.DividerCallback {
            // A missing model draws a divider by default.
            override fun shouldDrawDivider(position: Int): Boolean {
                val paragraphModel = adapter?.currentList?.get(position)
                return paragraphModel?.checkDrawDivider() ?: true
            }

            // The special divider is decided by the item above, so position 0 never gets one.
            override fun isSpecialDivider(position: Int): Boolean {
                val previous = position - 1
                if (previous < 0) return false
                val paragraphModel = adapter?.currentList?.get(previous)
                return paragraphModel?.checkSpecialDivider() ?: false
            }
        }
        binding.listContent.addItemDecoration(dividerItemDecoration)
        // Disables item animations, so submitList and payload updates appear without animated
        // transitions.
        binding.listContent.itemAnimator = null
        binding.listContent.layoutManager = LinearLayoutManagerWrapper(requireContext())
        binding.scrollbar.bind(binding.listContent)
    }

    override fun resetState() {
        try {
            // Moves by the difference between the saved and current offsets. Saved 1200 and
            // current 400 gives scrollBy(0, 800).
            binding?.listContent?.let { it.scrollBy(0, scrollY - it.computeVerticalScrollOffset()) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViews() {
        // Receives the TTS control root and web view as they are now, which may be null.
        // refreshContent later updates them through rootView and setWebView.
        adapter = NewsDetailAdapter(
            voicePlayerBinding?.root,
            webView,
            requireActivity(),
            itemClickListener,
            imageLoadListener,
            this@NewsContentFragment
        )
    }

    override fun saveScrollState() {
        scrollY = binding?.listContent?.computeVerticalScrollOffset() ?: DEFAULT_POSITION
    }

    override fun onDestroy() {
        webView?.destroy()
        player?.release()
        player = null
        try {
            // Image viewer entries are matched by this context's toString() value.
            ImageViewerActivity.removeMatching(requireContext().toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Drops the TTS listener set by loadParagraphs and sends 1 so uiHandler tears down the video
     * web view.
     */
    override fun onPause() {
        super.onPause()
        isPageResumed = false
        TtsHolder.primaryListener = null
        uiHandler.sendEmptyMessage(1)
        player?.pause()
    }


    override fun onResume() {
        super.onResume()
        isPageResumed = true
        // Sends 0 so uiHandler can rebuild the web view after a pause.
        uiHandler.sendEmptyMessage(0)
        // isPageResumed was just set to true, so any existing player that is not playing is
        // started again.
        if (player?.isPlaying != true && isPageResumed) {
            player?.play()
        }
        // Rebuilds the paragraphs only if the ad-unlock state changed while the page was away.
        releaseResources()
    }

    /**
     * Pauses TTS that is already speaking before showing a voice or video item. It then branches
     * on objType. Non-New items get a fixed discussion layout. New items gated behind full content
     * for non-VIP users show a loading first paragraph until the full text is fetched. Every other
     * item builds its paragraphs directly.
     */
    override fun refreshContent() {
        val news = news ?: return
        if (isPlayTtsAllowed() && (news.isVoiceNews || news.isVideoNews)) {
            if (TtsHolder.tts?.isSpeaking == true) {
                val context = NewsApplication.context
                val intent = Intent("com.telrenia.android.localnews.kr_INTENT_KEY_PAUSE")
                intent.putExtra("fromNewsDetail", false)
                context.sendBroadcast(intent)
            }
        }
        ensureWebView()
        adapter?.setWebView(webView)
        if (news.isVoiceNews) {
            // The inline TTS control is inflated here and given to the adapter as rootView. Its
            // play button is wired to this fragment.
            TtsControlBinding.inflate(layoutInflater).also { voicePlayerBinding = it }
            adapter?.rootView = voicePlayerBinding?.root
            voicePlayerBinding?.btnPlay?.setOnClickListener(PlayClickListener(this, voicePlayerBinding!!))
        }
        recommendParagraphs.clear()
        if (news.objType != ObjTypeEnum.New.type) {
            hideBackTop()
            news.let { value ->
                binding?.layoutPostAction?.visibility = View.VISIBLE
                // The post hint is shown only once. The flag is written before the animation, so
                // even a failed animation does not repeat the hint.
                var hint = false
                try {
                    hint = MMKV.defaultMMKV().decodeBool(
                        "mmkv_key_detail_hint_post",
                        false
                    )
                } catch (e: java.lang.Exception) {
                    e.toString()
                }
                if (!hint) {
                    try {
                        MMKV.defaultMMKV().encode("mmkv_key_detail_hint_post", true)
                    } catch (e: Exception) {
                        e.toString()
                    }
                    binding?.postHint?.let { _tooltip ->
                        _tooltip.alpha = 0f
                        // Fades in over 1 s after an 800 ms delay. The hide animator, with its 5 s
                        // start delay, is handed to a listener on the show animator.
                        val show: ObjectAnimator = ObjectAnimator.ofFloat(_tooltip, "alpha", 0f, 1f)
                            .apply {
                                duration = 1000
                                interpolator = DecelerateInterpolator()
                                startDelay = 800
                            }
                        val hide: ObjectAnimator = ObjectAnimator.ofFloat(_tooltip, "alpha", 1f, 0f)
                            .apply {
                                duration = 1000
                                startDelay = 5000
                            }
                        show.start()
                        show.addListener(AnimatorEndRestarter(hide))
                    }
                } else {
                    binding?.postHint?.visibility = View.GONE
                }
                // Posts rebuild imageContents from the big URLs in their user JSON. Clearing the
                // list first prevents duplicates when refreshContent runs again.
                if (value.objType == ObjTypeEnum.Post.type) {
                    binding?.actionViewImage?.visibility = if (value.noPicModeHasCover()) View.VISIBLE else View.GONE
                    value.imageContents?.clear()
                    if (value.imageContents != null) {
                        val userContentFromJson = value.getUserContentFromJson()
                        if (userContentFromJson != null) {
                            val ret = userContentFromJson.imgList.map { it.bigUrl }
                            value.imageContents?.addAll(ret)
                        }
                    }
                }
                // This local list shadows the field. The field is refilled from it and a new
                // ArrayList is submitted, because ListAdapter ignores a resubmitted list instance.
                val recommendParagraphs = arrayListOf<ParagraphModel>()
                recommendParagraphs.add(ParagraphModel.PostDiscussItem(value))
                recommendParagraphs.add(ParagraphModel.NewsLastParagraph(value, ""))
                val userPower = UserCenter.getUserPower()
                // The ad item is added only for users without VIP power while the keyguard and
                // screen are not locked.
                if ((userPower == null || !userPower.isVip()) && !KeyguardUtils.isLocked(
                        NewsApplication.context.getSystemService("keyguard") as KeyguardManager
                    ) && !isScreenLocked()
                ) {
                    recommendParagraphs.add(
                        ParagraphModel.AdItemRecommendNews(UUID.randomUUID().toString())
                    )
                }
                this.recommendParagraphs.clear()
                this.recommendParagraphs.addAll(recommendParagraphs)
                adapter?.submitList(ArrayList(this.recommendParagraphs))
                loadRelateNews()
            }
        } else if (news.isShowFullContent() && UpEventUtils.isNotVipUser()) {
            news.let {
                // Placeholder first paragraph with status "loading_full". loadParagraphs later
                // updates it in place.
                recommendParagraphs.add(ParagraphModel.FirstParagraph(it, it.content, "loading_full"))
                adapter?.submitList(ArrayList(recommendParagraphs))
            }


            if (news.needLoadFullContent()) {
                viewModel.fetchFullNews(news.newsId, false)
            } else {
                loadParagraphs(true, true)
            }
        } else {
            loadParagraphs(true, true)
        }
        // Builds the player once, then replaces its media item with voiceId on every refresh and
        // prepares it.
        if (news.isVoiceNews) {
            hideVoiceIcon()
            if (player == null) {
                player = SimpleExoPlayer.Builder(requireContext()).build()
                player?.addListener(DetailPlayerListener(this))
            }
            player?.clearMediaItems()
            player?.setMediaItem(MediaItem.fromUri(news.voiceId))
            player?.prepare()
        }
    }

    /**
     * The animation is cancelled only when the button was visible.
     */
    fun hideVoiceIcon() {
        if (binding?.dragFloatView?.visibility == View.VISIBLE) {
            binding?.dragFloatView?.visibility = View.GONE
            binding?.lavPlaying?.cancelAnimation()
        }
    }

    /**
     * Keeps only the first paragraph and rebuilds behind it. Posts and discussions, or an empty
     * list, are left untouched. With clear false, the back-to-top button keeps its state.
     */
    fun trimToFirstParagraph(canScroll: Boolean) {
        news?.let {
            if (it.isNewsPostDiscuss) return
            if (recommendParagraphs.isNotEmpty()) {
                val firstParagraph = recommendParagraphs[0]
                recommendParagraphs.clear()
                recommendParagraphs.add(firstParagraph)
                loadParagraphs(false, canScroll)

                binding?.listContent?.scrollToPosition(0)
            }
        }
    }

    /**
     * Creates a web view only for video news, only when none exists and only while the fragment is
     * attached. Media is allowed to play without a user gesture.
     */
    fun ensureWebView() {
        news?.let {
            if (it.isVideoNews) {
                if (webView == null && isAdded) {
                    val view = NewsWebView(requireContext())
                    view.settings.mediaPlaybackRequiresUserGesture = false
                    webView = view
                    view.setBackgroundColor(ContextCompat.getColor(requireContext(), com.telrenia.android.localnews.kr.R.color.black))

                    if (isAdded && activity != null) {
                        applyWebDarkMode(requireActivity(), webView)
                    }

                    it.videoId.contains("www.cbsnews.com")
                    webView.toString()
                }
            }
        }
    }

    /**
     * Returns an empty list when there is no news or the fragment is detached. The short
     * compliance form is used for VIP users, for items not shown as full content and whenever the
     * free-ad unlock is off. Otherwise NewsContentHelper builds the full paragraphs, honouring
     * forceImage.
     */
    fun buildParagraphList(): ArrayList<ParagraphModel> {
        val recommendParagraphs = ArrayList<ParagraphModel>()
        if (news == null) {
            return recommendParagraphs
        }
        if (!isAdded || activity == null) {
            return recommendParagraphs
        }
        if (!UpEventUtils.isNotVipUser() || !news!!.isShowFullContent() || !AdHelper.isFreeAdUnlocked()) {
            news?.let { current ->
                var limit = 200
                UserCenter.getVisibleConfig()?.let { config ->
                    limit = config.let {
                        it.langLimit?.get(LanguageManager.DEFAULT_LANGUAGE)
                    } ?: config.defaultLimit
                }
                var contentPre: String = current.getSubstringWithoutSpacesAndNewlines(limit)
                // The compliance form always has exactly two items: an empty first paragraph and
                // the truncated preview.
                recommendParagraphs.add(ParagraphModel.FirstParagraph(current, "", "full_is_loaded"))
                recommendParagraphs.add(ParagraphModel.NewsComplianceDisplayLastParagraph(current, contentPre))
            }
        } else {
            return NewsContentHelper.buildParagraphs(requireActivity(), news!!, forceImage)
        }
        return recommendParagraphs
    }

    /**
     * Rebuilds from scratch and places recommendItems after the paragraphs. notifyDataSetChanged
     * rebinds even items the list diff would consider unchanged.
     */
    fun refreshParagraphs() {
        recommendParagraphs.clear()
        val recommendParagraphs = buildParagraphList()
        this.recommendParagraphs.addAll(recommendParagraphs)
        val items = ArrayList<ParagraphModel>()
        items.addAll(this.recommendParagraphs)
        val offset = this.recommendParagraphs.size
        if (recommendItems.isNotEmpty()) items.addAll(offset, recommendItems)
        adapter?.changeShowMode()
        adapter?.submitList(items)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Compares against the cached isAdEnabled, so the rebuild runs only when the unlock state
     * flips.
     */
    override fun releaseResources() {
        val enable = AdHelper.isFreeAdUnlocked()
        if (enable != isAdEnabled) {
            isAdEnabled = enable
            refreshParagraphs()
            adapter?.changeShowMode()
        }
    }

    /**
     * clear hides the back-to-top button. canScroll lets the picture button appear for image
     * content or a no-pic cover while images are not forced.
     */
    fun loadParagraphs(clear: Boolean, canScroll: Boolean) {
        if (clear) {
            hideBackTop()
        }
        news?.let {
            if (binding == null) return@let
            if (canScroll && (it.isNewsImageContent() || it.noPicModeHasCover()) && !forceImage) {
                binding!!.actionViewImage.visibility = View.VISIBLE
                UpEventUtils.onEvent("Sum_NewsDetail_ShowPicture_Show")
            } else {
                binding!!.actionViewImage.visibility = View.GONE
            }
            // Falls back to the news content when the built list does not start with a
            // FirstParagraph.
            var firstParagraph = it.content
            val recommendParagraphs: ArrayList<ParagraphModel> = buildParagraphList()
            val size = recommendParagraphs.size
            if (0 < size) {
                val paragraphModel = recommendParagraphs[0]
                if (paragraphModel is ParagraphModel.FirstParagraph) {
                    firstParagraph = paragraphModel.paragraph
                }
            }
            val userPower = UserCenter.getUserPower()
            if ((userPower == null || !userPower.isVip()) && !KeyguardUtils.isLocked(
                    NewsApplication.context.getSystemService("keyguard") as KeyguardManager
                )
            ) {
                recommendParagraphs.add(
                    ParagraphModel.AdItemRecommendNews(UUID.randomUUID().toString())
                )
            }

            // size is taken before the ad is appended. A single built item gives "read_source";
            // the two-item compliance form gives "full_is_loaded".
            val status = if (size == 1) "read_source" else "full_is_loaded"
            // An existing FirstParagraph is updated in place with the status as payload, and the
            // new first item is dropped. Example: the list [FirstParagraph(loading_full)] with a
            // built list of [FirstParagraph, compliance, ad] becomes
            // [FirstParagraph(full_is_loaded), compliance, ad].
            if (this.recommendParagraphs.isNotEmpty() && this.recommendParagraphs[0] is ParagraphModel.FirstParagraph) {
                if (0 < recommendParagraphs.size) recommendParagraphs.removeAt(0)
                (this.recommendParagraphs[0] as ParagraphModel.FirstParagraph).status = status
                (this.recommendParagraphs[0] as ParagraphModel.FirstParagraph).paragraph = firstParagraph
                adapter?.notifyItemChanged(0, status)
            }
            // With a single built item, only item 0 changes and nothing, including the ad, is
            // appended.
            if (size != 1) {
                this.recommendParagraphs.addAll(this.recommendParagraphs.size, recommendParagraphs)
                adapter?.submitList(ArrayList(this.recommendParagraphs))
            }
            // Publishes the item to the shared TTS state and routes TTS callbacks to this
            // fragment.
            if (isPlayTtsAllowed() && it.isSupportTts()) {
                syncNewsToSharedState()
                TtsHolder.primaryListener = ParagraphTtsListener(this)
                UpEventUtils.onEvent("Sum_ListenNewsIcon_Show")
            }
        }
        // Runs even when news is null or the binding is gone.
        loadRelateNews()
    }

    /** Hides the back-to-top button; scrolling two screens down fades it in again. */
    fun hideBackTop() {
        binding?.actionTop?.let {
            it.alpha = 0f
            it.visibility = View.GONE
        }
    }

    fun syncNewsToSharedState() {
        // The paragraphs are copied element by element into the receiver's own list, not shared
        // with it.
        TTSPushReceiver.pendingNews = news
        // The full content is copied only while text-to-speech is active. pendingNews is always
        // updated.
        if (TtsHolder.isReading()) {
            TTSPushReceiver.paragraphModels.clear()
            TTSPushReceiver.paragraphModels.addAll(recommendParagraphs)
        }
    }

    /**
     * Appends the current paragraphs to the caller's list in place.
     */
    override fun showParagraphs(items: ArrayList<ParagraphModel>) {
        items.addAll(recommendParagraphs)
    }

    /**
     * Fold changes have no effect in this fragment.
     */
    override fun changeContentFold(visible: Boolean) {}
}
