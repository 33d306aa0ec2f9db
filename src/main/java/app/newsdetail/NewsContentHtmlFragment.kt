/*
 * Shows one news article as a RecyclerView list of ParagraphModel items built from
 * recommendParagraphs, which is copied into a fresh ArrayList and submitted to the adapter after
 * each change. refreshContent seeds the list with a first paragraph and asks the view model for
 * the full article; the fullContentNews observer in bindEvents then calls updateParagraphs, which
 * appends the HTML body, and the body's shown-callback wires up text-to-speech. changeContentFold
 * later appends a closing paragraph, maybe an ad item, and then loads related news. For voice news
 * an ExoPlayer plays the audio, paused in onPause, restarted in onResume and released in
 * onDestroy, with a floating player shown once the inline control scrolls away. Scroll listeners
 * also drive the back-to-top button, and saveScrollState/resetState record and restore the
 * vertical offset.
 */
package app.newsdetail

import app.api.UserCenter as UserManager
import adapter.holder.PlayerHolder as AdItemViewHolder
import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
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
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import com.telrenia.android.localnews.ui.news.detail.image.ImageViewerActivity
import com.telrenia.android.localnews.widget.LinearLayoutManagerWrapper
import com.telrenia.android.localnews.widget.scrollbar.StandaloneScrollBar
import com.tencent.mmkv.MMKV
import app.ads3.AdHelper as ShowModeConfig
import com.telrenia.android.localnews.kr.databinding.NewsContentBinding
import com.telrenia.android.localnews.kr.databinding.TtsControlBinding
import app.decoration.DividerItemDecoration as NewsDividerDecoration
import app.util3.DeviceUtils as KeyguardUtils
import app.eventbus.EventBus as EventBusCore
import app.eventbus.EventBusHolder as EventBusProvider
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.home.news.NewsDetailAdapter
import listener.VoiceButtonClickListener
import adapter.holder.NewsItemViewHolder
import app.notify.TTSPushReceiver as TtsPlayService
import app.util3.UpEventUtils
import app.util3.TtsHolder
import app.util3.dpToPx
import app.util3.isPlayTtsAllowed
import app.util3.setOnDebouncedClick
import app.util3.showToastText

class NewsContentHtmlFragment : BaseNewsDetailFragment<NewsContentBinding>() {

    /**
     * Built only in refreshContent and only for voice news, then reused across refreshes; it stays
     * null for other news, and onDestroy releases it and sets it back to null.
     */
    var player: SimpleExoPlayer? = null
    /**
     * True between onResume and onPause.
     */
    var resumed = false
    var timeText: String = "00:00"
    /**
     * Inflated in refreshContent only for voice news and replaced on each such call; while it is
     * null, the scroll handler skips all inline and floating player logic.
     */
    var voicePlayerBinding: TtsControlBinding? = null

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Built on the main looper, so ProgressUpdateCallback handles its messages on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper(), ProgressUpdateCallback(this))

    /**
     * Compares the current isFreeAdUnlocked() result with the cached isAdEnabled and acts only
     * when they differ. It updates the adapter's showMode, rebinds the first HtmlParagraph row and
     * calls changeShowMode. onResume calls it, so a change made while the fragment was paused is
     * picked up on return.
     */
    override fun releaseResources() {
        val config = ShowModeConfig
        val isShow = config.isFreeAdUnlocked()
        if (isShow != isAdEnabled) {
            isAdEnabled = isShow
            val contentAdapter = adapter
            if (contentAdapter != null) {
                contentAdapter.showMode = config.isFreeAdUnlocked()
                if (contentAdapter.currentList.isNotEmpty()) {
                    // Only the first HtmlParagraph row is notified; the loop stops there.
                    for ((i, data) in contentAdapter.currentList.withIndex()) {
                        if (data is ParagraphModel.HtmlParagraph) {
                            // The payload lets the adapter rebind only the affected part of the
                            // row.
                            contentAdapter.notifyItemChanged(i, "payload_show_mode_change")
                            break
                        }
                    }
                }
            }
            adapter?.changeShowMode()
        }
    }

    /**
     * Appends an HtmlParagraph to recommendParagraphs and submits a copy of the whole list. Both
     * the full-news observer and keepOnlyFirstParagraph call it, and the list grows by one entry
     * on each call.
     */
    fun updateParagraphs(showRecommend: Boolean) {
        if (showRecommend) {
            // Passing true also hides the back-to-top button.
            hideBackTop()
        }
        // With no news nothing changes, not even the image button.
        val news = this@NewsContentHtmlFragment.news ?: return

        val binding = this.binding as NewsContentBinding?

        if (binding != null) {

            // The show-picture button is hidden again on every call.
            binding.actionViewImage.visibility = View.GONE // 初始状态 不显示

            val detailNews = this@NewsContentHtmlFragment.news
            if (detailNews != null) {
                // Invoked by the paragraph once its content is shown
                recommendParagraphs.add(ParagraphModel.HtmlParagraph(detailNews) {
                    if (isAdded && activity != null) {
                        val hostActivity: Activity? = activity
                        // Text-to-speech is set up only if the host activity is not destroyed,
                        // playback is allowed and this news supports it.
                        if (!(hostActivity != null && hostActivity.isDestroyed) && isPlayTtsAllowed() && news.isSupportTts()) {
                            // The listen icon exists only in NewsDetailActivity's toolbar, so
                            // other hosts skip this step.
                            if (activity is NewsDetailActivity) {
                                val detailActivity = activity as? NewsDetailActivity
                                if (detailActivity != null) {
                                    detailActivity.mToolbarBinding.actionRightViceMenu2.visibility =
                                        View.VISIBLE
                                }
                            }

                            // TextToSpeech
                            syncTtsParagraphs()
                            // Registers the listener again after onPause cleared it.
                            TtsHolder.progressListener = TtsProgressListener(this)

                            UpEventUtils.logEvent("Sum_ListenNewsIcon_Show")
                        }
                    }
                })

                // Submits a copy, not recommendParagraphs itself, so later edits to
                // recommendParagraphs do not change the list the adapter holds.
                val data = ArrayList<ParagraphModel>()
                data.addAll(recommendParagraphs)
                adapter?.submitList(data)
            }
        }
    }

    /**
     * Runs from the HTML paragraph's shown-callback. While TtsHolder reports reading, it replaces
     * the service's paragraph models with this article's current paragraphs, so reading follows
     * the article now on screen.
     */
    fun syncTtsParagraphs() {
        // pendingNews is always set. The service's paragraph list is replaced only while the
        // service runs.
        TtsPlayService.pendingNews = this@NewsContentHtmlFragment.news
        if (TtsHolder.isReading()) {
            TtsPlayService.paragraphModels.clear()
            TtsPlayService.paragraphModels.addAll(recommendParagraphs)
            val textList: ArrayList<String> = TtsPlayService.paragraphTexts
        }
    }

    override fun createBinding() = NewsContentBinding.inflate(layoutInflater)

    override fun initData() {
        super.initData()
        // Stops here if the view binding does not exist yet.
        val binding = binding as NewsContentBinding? ?: return

        recyclerView = binding.listContent
        binding.listContent.adapter = adapter
        // No item animator, so payload updates such as font or show-mode changes redraw without
        // change animations.
        binding.listContent.itemAnimator = null

        // Reads the stored browser mode, which defaults to 1; any exception while reading also
        // gives 1.
        val browserMode = try {
            MMKV.defaultMMKV().decodeInt("browser_mode_key_jp", 1)
        } catch (e: Exception) {
            e.toString()
            1
        }

        // Mode 1 gives 1 dp and every other mode gives 6 dp, passed to the decoration as its
        // padding argument.
        val paddingPx =
                if (browserMode == 1) dpToPx(1).toInt() else dpToPx(6).toInt()

        val divider = NewsDividerDecoration(
            requireContext(),
            paddingPx,
            ContextCompat.getColor(
                requireContext(), R.color.c3
            )
        )

        // Only mode 1 insets the divider 16 dp at each end.
        if (browserMode == 1) {
            divider.startMargin = dpToPx(16f).toInt()
            divider.endMargin = dpToPx(16f).toInt()
        }

        // Asks the item models, not the views, whether each divider is drawn and whether it is the
        // special kind.
        divider.dividerChecker = object : NewsDividerDecoration.DividerCallback {
            override fun shouldDrawDivider(pos: Int): Boolean {
                adapter?.let {
                    val data = it.currentList[pos]
                    if (data != null) {
                        return data.checkDrawDivider()
                    }
                }
                // With no adapter or a null item, a divider is drawn.
                return true
            }

            // Decided by the item above pos, so position 0 never gets the special divider.
            override fun isSpecialDivider(pos: Int): Boolean {
                adapter?.let {
                    return if (pos - 1 >= 0) {
                        val data = it.currentList[pos - 1]
                        if (data != null) {
                            data.checkSpecialDivider()
                        } else false
                    } else false
                }
                return false
            }
        }

        binding.listContent.addItemDecoration(divider)
        binding.listContent.layoutManager = LinearLayoutManagerWrapper(requireContext())

        val scrollBar: StandaloneScrollBar = binding.scrollbar
        // The standalone scrollbar follows listContent's scroll position.
        scrollBar.bind(binding.listContent)
    }

    override fun initViews() {
        // Reads voicePlayerBinding at this moment, so the adapter gets the inline control's root
        // only if refreshContent has already inflated it.
        adapter = NewsDetailAdapter(
            voicePlayerBinding?.root, null,
            requireActivity(), itemClickListener, imageLoadListener, this
        )
    }

    override fun onDestroy() {
        player?.release()
        player = null
        try {
            // Removes ImageViewerActivity entries matched by this context's string form.
            // requireContext throws when the fragment is detached; that exception is caught and
            // logged here.
            ImageViewerActivity.removeMatching(requireContext().toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Cleared on pause so TtsHolder does not report progress to a paused fragment. The
        // paragraph callback in updateParagraphs sets it again.
        TtsHolder.progressListener = null
        // Audio stops with the fragment; onResume starts it again.
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        val currentPlayer = player
        // Starts any existing player that is not playing at resume time.
        if (currentPlayer != null && !currentPlayer.isPlaying && resumed) {
            player?.play()
        }

        // Checks again whether the ad show mode changed while paused.
        releaseResources()
    }

    override fun initListeners() {
        super.initListeners()
        val viewBinding = binding as NewsContentBinding? ?: return
        // Total vertical distance scrolled since the listeners were attached
        var scrollDistance = 0

        // continueLoader is registered before the listener below, so it receives each scroll
        // callback first.
        viewBinding.listContent.addOnScrollListener(continueLoader)

        viewBinding.listContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // Updated on every state change; isViewFullyVisible treats the inline player
                    // as visible only while this is 0.
                    pendingPosition = layoutManager.findFirstVisibleItemPosition()
                    layoutManager.findLastVisibleItemPosition()
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A screenHeight of 0 skips the back-to-top and recommendation checks, but
                    // refreshVisibleItems still runs.
                    if (screenHeight != 0) {
                        val contentBinding = binding as NewsContentBinding?
                        contentBinding?.let {
                            // Shows the button past two screens; with screenHeight 2000 the offset
                            // must reach 4000 px.
                            if (it.listContent.computeVerticalScrollOffset() >= screenHeight * 2
                            ) {
                                // Acting only from GONE means the event is logged and the fade-in
                                // plays once per hide.
                                if (it.actionTop.visibility == View.GONE) {
                                    UpEventUtils.logEventWithParam("Back_Top_Show", "From", "NewsDetails")
                                    it.actionTop.visibility = View.VISIBLE
                                    it.actionTop.animate().alpha(1f).setDuration(200).start()
                                }
                            }
                        }

                        // After recommendations load, the first recommended news goes to
                        // updateLikeShareNews until recommendPopShown is set.
                        if (!recommendPopShown && isRecommendLoaded) {
                            firstRecommendNews?.let {
                                updateLikeShareNews(it)
                            }
                        }
                    }
                    // Refreshes at rest with the accumulated offset, in addition to the calls made
                    // while scrolling.
                    refreshVisibleItems(scrollDistance)
                }

                // If the inline control counts as visible the floating player is hidden; otherwise
                // the floating player appears with an icon that matches the playback state.
                voicePlayerBinding?.let { voiceBinding ->
                    if (isViewFullyVisible(voiceBinding.root)) {
                        hideVoiceControl()
                    } else {
                        val contentBinding = binding as NewsContentBinding?
                        if (contentBinding != null) {
                            val floatView = contentBinding.floatPlayer
                            val currentVoiceBinding = voicePlayerBinding
                            if (currentVoiceBinding != null) {
                                // Show the floating player once the inline player is scrolled away
                                if (!isViewFullyVisible(currentVoiceBinding.root) && floatView.visibility == View.GONE) {
                                    // Shown only on the change from GONE, so icon state is set
                                    // once each time the floating player appears.
                                    floatView.visibility = View.VISIBLE

                                    val currentPlayer = player
                                    if (currentPlayer != null) {
                                        // Playing shows the animated indicator; paused shows the
                                        // static play icon.
                                        if (currentPlayer.isPlaying) {
                                            (binding as NewsContentBinding?)?.lottiePlaying?.visibility = View.VISIBLE
                                            (binding as NewsContentBinding?)?.lottiePlaying?.playAnimation()
                                            (binding as NewsContentBinding?)?.ivPlay?.visibility = View.GONE
                                        } else {
                                            (binding as NewsContentBinding?)?.lottiePlaying?.visibility = View.GONE
                                            (binding as NewsContentBinding?)?.lottiePlaying?.pauseAnimation()
                                            (binding as NewsContentBinding?)?.ivPlay?.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            }
                        }
                    }
                    isViewFullyVisible(voiceBinding.root)
                }

                // At the very top the list cannot scroll up, so the back-to-top button is removed.
                if (!viewBinding.listContent.canScrollVertically(-1)) {
                    hideBackTop()
                }
            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollDistance += dy
                // Called on every scroll frame with the running total.
                refreshVisibleItems(scrollDistance)
            }
        })

        // Toggles playback and swaps the animated indicator and play icon to match.
        viewBinding.floatPlayer.onClickLister = {
            val currentPlayer = player
            if (currentPlayer != null) {
                if (currentPlayer.isPlaying) {
                    (binding as NewsContentBinding?)?.lottiePlaying?.pauseAnimation()
                    (binding as NewsContentBinding?)?.lottiePlaying?.visibility = View.GONE
                    (binding as NewsContentBinding?)?.ivPlay?.visibility = View.VISIBLE

                    player?.pause()
                } else {
                    // When playback has reached the end, it rewinds to 0 and resets the inline
                    // progress bar, so playback starts from the beginning.
                    if (currentPlayer.currentPosition >= currentPlayer.duration) {
                        currentPlayer.seekTo(0L)
                        voicePlayerBinding?.progressBar?.progress = 0
                    }
                    (binding as NewsContentBinding?)?.ivPlay?.visibility = View.GONE

                    player?.play()
                    (binding as NewsContentBinding?)?.lottiePlaying?.visibility = View.VISIBLE
                    (binding as NewsContentBinding?)?.lottiePlaying?.playAnimation()
                }
            }
        }

        // Runs on every layout pass of listContent.
        viewBinding.listContent.viewTreeObserver.addOnGlobalLayoutListener(
            DetailScrollbarLayoutListener(this, viewBinding)
        )

        viewBinding.actionViewImage.run {
            // Hides itself, sets forceImage and expands the adapter, then rebuilds the list from
            // its first paragraph so the body is recreated in image mode.
            setOnDebouncedClick(this) {
                it.visibility = View.GONE

                UpEventUtils.logEvent("Sum_NewsDetail_ShowPicture_Click")
                forceImage = true
                adapter?.expanded = true
                keepOnlyFirstParagraph()
                showToastText(getString(R.string.App_Image_Mode_Show))
            }
        }
        viewBinding.actionTop.run {
            setOnDebouncedClick(this) {
                try {
                    UpEventUtils.logEventWithParam("Back_Top_Click", "From", "NewsDetails")
                    // The flag is set before the jump, so code that reacts to the scroll can tell
                    // it was requested.
                    needScrollTop = true
                    // Stopping any fling first keeps it from overriding the jump to position 0.
                    viewBinding.listContent.stopScroll()
                    viewBinding.listContent.scrollToPosition(0)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    private fun isViewFullyVisible(view: View): Boolean {
        // getLocalVisibleRect is true when any part of the view is on screen; the result also
        // requires the first visible item to be position 0.
        return view.getLocalVisibleRect(Rect()) && pendingPosition == 0
    }

    /** Hides the back-to-top button; scrolling two screens down fades it in again. */
    fun hideBackTop() {
        (binding as NewsContentBinding?)?.actionTop?.let {
            // Alpha 0 makes the next show fade in from fully transparent.
            it.alpha = 0f
            it.visibility = View.GONE
        }
    }

    /**
     * Hides only the floating view and pauses its animation; the player itself keeps playing.
     */
    fun hideVoiceControl() {
        val floatView = (binding as NewsContentBinding?)?.floatPlayer
        if (floatView?.visibility == View.VISIBLE) {
            (binding as NewsContentBinding?)?.floatPlayer?.visibility = View.GONE
            (binding as NewsContentBinding?)?.lottiePlaying?.pauseAnimation()
        }
    }

    /**
     * Brings related content into view after a read-source result. It finds the first
     * ad-recommendation item and acts only when it is past index 0. If a news or ad row is on
     * screen, it smooth-scrolls by that row's top after 200 ms, so a row at top 350 moves up 350
     * px. Otherwise it jumps to the ad index, waits 200 ms for layout and runs itself again.
     */
    override fun onReadSourceResult() {
        adapter?.let {
            try {
                val currentList = it.currentList
                var adIndex = -1
                for ((i, item) in currentList.withIndex()) {
                    if (item is ParagraphModel.AdItemRecommendNews) {
                        adIndex = i
                        break
                    }
                }

                if (adIndex > 0) {
                    (binding as NewsContentBinding?)?.let { contentBinding ->
                        (contentBinding.listContent.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                            // Top of the first visible news or ad item, 0 when none is visible
                            var itemTop = 0
                            var found = false
                            // When nothing is laid out both values are -1, findViewByPosition
                            // returns null and the loop finds nothing.
                            val firstVisible = layoutManager.findFirstVisibleItemPosition()
                            val lastVisible = layoutManager.findLastVisibleItemPosition()
                            for (position in firstVisible..lastVisible) {
                                val view = layoutManager.findViewByPosition(position) ?: continue
                                val holder = contentBinding.listContent.getChildViewHolder(view)
                                if (holder is NewsItemViewHolder || holder is AdItemViewHolder) {
                                    itemTop = view.top
                                    found = true
                                    break
                                }
                            }

                            // Runs in lifecycleScope, so the delays and the retry are cancelled
                            // when the lifecycle ends.
                            lifecycleScope.launch {
                                if (found) {
                                    delay(200L)
                                    contentBinding.listContent.smoothScrollBy(0, itemTop)
                                } else {
                                    contentBinding.listContent.scrollToPosition(adIndex)
                                    delay(200L)
                                    onReadSourceResult()
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun refreshContent() {
        val news = this@NewsContentHtmlFragment.news ?: return

        // Voice or video news sends the pause broadcast whenever text-to-speech is speaking, so
        // the two audio sources do not overlap.
        if (isPlayTtsAllowed()) {
            if (news.isVoiceNews() || news.isVideoNews()) {
                val textToSpeech = TtsHolder.textToSpeech
                if (textToSpeech?.isSpeaking == true) {
                    val intent =
                            Intent("com.telrenia.android.localnews.kr_INTENT_KEY_PAUSE")
                    intent.putExtra("fromNewsDetail", false)
                    NewsApplication.getContext().sendBroadcast(intent)
                }
            }
        }

        if (this@NewsContentHtmlFragment.news?.isVoiceNews() == true) {
            val voiceBinding = TtsControlBinding.inflate(layoutInflater)
            voicePlayerBinding = voiceBinding

            // The button handler gets this fragment and the newly inflated binding.
            voiceBinding.btnPlay.setOnClickListener(VoiceButtonClickListener(this, voiceBinding))
        }

        this@NewsContentHtmlFragment.news?.let { news ->
            recommendParagraphs.clear()
            // The list restarts with only the first paragraph of the current news.
            this@NewsContentHtmlFragment.news?.let { ParagraphModel.HtmlFirstParagraph(it) }?.let { recommendParagraphs.add(it) }

            if (recommendParagraphs.isNotEmpty()) {
                adapter?.run {
                    val list = ArrayList<ParagraphModel>()
                    list.addAll(recommendParagraphs)
                    submitList(list)
                }
            }

            // The result arrives through the fullContentNews observer in bindEvents, which appends
            // the body.
            viewModel.fetchFullNews(news.newsId, false)
        }

        val voiceNews = this@NewsContentHtmlFragment.news
        if (voiceNews != null && voiceNews.isVoiceNews()) {
            // The floating player starts hidden for each refreshed voice article.
            hideVoiceControl()
            if (player == null) {
                player = SimpleExoPlayer.Builder(requireContext()).build()
                // The listener is added only when the player is created, so refreshes do not
                // register it twice.
                player?.addListener(PlaybackStateListener(this))
            }
            // Replaces any previous audio; prepare loads the new item without starting it.
            player?.clearMediaItems()
            player?.setMediaItem(MediaItem.fromUri(voiceNews.voiceId))
            player?.prepare()
        }
    }

    /**
     * Trims recommendParagraphs to its first entry, dropping any closing paragraph and ad item,
     * then updateParagraphs(false) appends a new body paragraph and the list scrolls to the top.
     * An empty list is left unchanged. After trimming, changeContentFold's append-once check
     * passes again.
     */
    private fun keepOnlyFirstParagraph() {
        if (recommendParagraphs.isEmpty()) return

        val first = recommendParagraphs[0]
        recommendParagraphs.clear()
        recommendParagraphs.add(first)
        updateParagraphs(false)
        val binding = binding as NewsContentBinding?
        binding?.listContent?.scrollToPosition(0)

    }

    override fun bindEvents() {
        viewModel.fullContentNews.run {
            observe(this@NewsContentHtmlFragment) { news ->
                if (news == null) {
                    // A null result still appends the body, built from the news already held.
                    updateParagraphs(true)
                    return@observe
                }

                // A result with newsId 0 is ignored.
                if (news.newsId == 0L) return@observe

                // The fetched object is adopted only when no news is held yet; copyDetailInfo then
                // runs with the held news as its argument.
                if (this@NewsContentHtmlFragment.news == null) {
                    this@NewsContentHtmlFragment.news = news
                }
                this@NewsContentHtmlFragment.news?.let { news.copyDetailInfo(it) }

                updateParagraphs(true)
            }
        }

        (EventBusProvider.getCore() as EventBusCore?)?.observeEvent(
            this@NewsContentHtmlFragment, NewsFontChangeEvent::class.java.name,
            Dispatchers.Main.immediate, false
        ) { _: NewsFontChangeEvent ->
            val span = adapter?.currentList
            // Needs at least two items: index 1 is rebound if it is the body paragraph and index 0
            // if it is the first paragraph, so a single-item list gets no font update.
            if (span != null && span.isNotEmpty()) {
                if (span.size > 1) {
                    if (span[1] is ParagraphModel.HtmlParagraph)
                        adapter?.notifyItemChanged(1, "changeFont")
                    if (span[0] is ParagraphModel.HtmlFirstParagraph)
                        adapter?.notifyItemChanged(0, "changeFont")
                }
            }
        }

        (EventBusProvider.getCore() as EventBusCore?)?.observeEvent(
            this@NewsContentHtmlFragment, BrowserModeChangeEvent::class.java.name,
            Dispatchers.Main.immediate, false
        ) { _: BrowserModeChangeEvent ->
            forceImage = false
            // Leaves image mode and collapses the adapter before rebuilding the body under the new
            // browser mode.
            adapter?.expanded = false
            keepOnlyFirstParagraph()
        }
    }

    override fun resetState() {
        try {
            (binding as NewsContentBinding?)?.listContent?.let {
                // Scrolls by the gap between the saved and the current offset; saved 1200 with
                // current 800 gives scrollBy(0, 400).
                it.scrollBy(0, scrollY - it.computeVerticalScrollOffset())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun saveScrollState() {
        // Saves 0 when there is no binding or list.
        scrollY =
                (binding as NewsContentBinding?)?.listContent?.computeVerticalScrollOffset() ?: 0
    }

    override fun showParagraphs(list: ArrayList<ParagraphModel>) {
        // Adds this fragment's current paragraphs to the end of the caller's list.
        list.addAll(recommendParagraphs)
    }

    override fun changeContentFold(loaded: Boolean) {
        // Appends the closing paragraph, and an ad item when allowed, then loads related news, all
        // inside lifecycleScope.
        lifecycleScope.launch {
            val news = this@NewsContentHtmlFragment.news
            if (news != null) {
                val lastParagraphs = ArrayList<ParagraphModel>()
                for (item in recommendParagraphs) {
                    if (item is ParagraphModel.NewsLastParagraph) {
                        lastParagraphs.add(item)
                    }
                }
                // Append the closing paragraph (and the ad item) only once
                if (lastParagraphs.isEmpty()) {
                    val contentAdapter = adapter
                    if (contentAdapter != null) {
                        recommendParagraphs.add(ParagraphModel.NewsLastParagraph(news, ""))
                        val userPower = UserManager.getUserPower()
                        // The ad item is left out for VIP users and whenever KeyguardUtils or
                        // isScreenLocked reports a locked screen.
                        if (!((userPower?.isVip() ?: false) ||
                                    KeyguardUtils.isLocked(
                                        NewsApplication.getContext()
                                            .getSystemService("keyguard") as KeyguardManager
                                    )) && !isScreenLocked()
                        ) {
                            // A random id gives each ad item a distinct identity.
                            val adId = UUID.randomUUID().toString()
                            recommendParagraphs.add(ParagraphModel.AdItemRecommendNews(adId))
                        }
                        val list = ArrayList<ParagraphModel>()
                        list.addAll(recommendParagraphs)
                        contentAdapter.submitList(list)
                        // Related news loads 200 ms after the new list is submitted.
                        delay(200L)
                        loadRelateNews()
                    }
                }
            }
        }
    }

}
