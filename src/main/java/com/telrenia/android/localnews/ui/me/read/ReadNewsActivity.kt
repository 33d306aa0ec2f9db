/*
 * Shows the news the user has already read as a refreshable list, with a toolbar action that
 * clears the read history and an empty state that sends the user back to the main feed. init
 * builds the adapter and its click and image callbacks, attaches a divider and requests the first
 * load. setupContent observes two view-model streams: the read list drives list, empty-view and
 * spinner state, and a clear result triggers a reload. Loading, refreshing and clearing all end in
 * the same list observer, which decides what is visible.
 */
package com.telrenia.android.localnews.ui.me.read

import app.news.list.SmallNewsAdapter
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseBindingActivity
import app.ui.base.ClickEvent
import app.util3.setOnDebouncedClick
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.core.eventbus.MoreNewsEvent
import com.telrenia.android.localnews.core.eventbus.SwitchNavBottomEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.SmallNews
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import com.telrenia.android.localnews.kr.databinding.ReadNewsBinding
import app.decoration.DividerItemDecoration as NewsDividerDecoration
import app.comment2.CommonEmptyView
import app.eventbus.EventBus as EventBusCore
import app.eventbus.EventBusHolder
import kotlinx.coroutines.launch
import app.newsdetail.NewsDetailNavigator
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.loadFailImage
import ui.readnews.ReadNewsViewModel

class ReadNewsActivity : BaseBindingActivity<ReadNewsBinding>() {

    private var emptyView: CommonEmptyView? = null
    private var newsAdapter: SmallNewsAdapter? = null

    private val viewModel: ReadNewsViewModel by viewModels()

    override fun init() {
        setToolbarTitle(getString(R.string.App_Me_Read_Title))

        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.c5))
        // The spinner starts on before the first load and is switched off only by the list
        // observer, after every emission, empty or not.
        binding.swipeRefresh.isRefreshing = true

        // The clear action stays hidden here and is made visible again in setupContent.
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE

        // The first callback handles item and source taps by ClickEvent type, and any other type
        // does nothing; the second callback serves image-load requests.
        newsAdapter = SmallNewsAdapter(this, { _, any, i ->
            when (i) {
                ClickEvent.CLICK_NEW -> {
                    if (any is News) {
                        // Opens the detail screen with the item's id and newsId plus fixed
                        // arguments, including the "Read" tag.
                        NewsDetailNavigator.startDetailActivity(
                            this,
                            any.id,
                            any.newsId,
                            10,
                            null,
                            "Read"
                        )
                    }
                }
                ClickEvent.CLICK_SOURCE -> {
                    if (any is News) {
                        MediaDetailActivity.launcher.start(
                            this,
                            any.mediaId,
                            any.mediaName,
                            any.mediaIconUrl,
                            any.mediaHomeUrl
                        )
                    }
                }
                else -> {}
            }
        }) { view, any, type ->
            if (type == ClickEvent.LOAD_CACHE_IMAGE) {
                // An image is loaded only when the payload is a News and the view is a
                // ShapeableImageView; any other pairing is ignored.
                if (any is News && view is ShapeableImageView) {
                    loadFailImage(any, view, lifecycleScope)
                }
            }
        }
        binding.rlRead.adapter = newsAdapter
        binding.rlRead.addItemDecoration(
            NewsDividerDecoration(
                this,
                dpToPx(0.5f).toInt(),
                ContextCompat.getColor(this, R.color.c4)
            ).apply {
                startPadding = dpToPx(16f).toInt()
                endPadding = dpToPx(16f).toInt()
            }
        )

        viewModel.loadReadNews()
    }

    override fun setupContent() {
        lifecycleScope.launch {
            // Any clear result, whatever its value, hides the list and reloads, so the empty view
            // appears only once the reloaded list arrives.
            viewModel.markUnReadResult.observe(this@ReadNewsActivity) {
                binding.rlRead.visibility = View.GONE
                viewModel.loadReadNews()
            }
        }

        lifecycleScope.launch {
            viewModel.readNewsList.observe(this@ReadNewsActivity) { list ->
                if (list.isNullOrEmpty()) {
                    // The empty view is built and attached once, on the first empty emission;
                    // later empty emissions only toggle its visibility.
                    if (emptyView == null) {
                        emptyView = CommonEmptyView(this@ReadNewsActivity)
                        emptyView?.showTip(R.string.App_Read_Empty_Action, R.drawable.icon_line_add) {
                            UpEventUtils.logEvent2("Me_Read_OthersNews_Click")
                            // Events are posted under their class name
                            val switchEvent = SwitchNavBottomEvent(0)
                            // The cast result is nullable, so the event is skipped when no bus is
                            // registered.
                            val switchEventBus = EventBusHolder.get() as EventBusCore?
                            if (switchEventBus != null) {
                                switchEventBus.channel(false)
                                    .post(SwitchNavBottomEvent::class.java.name, switchEvent)
                            }
                            // finish() does not stop this callback, so the MoreNewsEvent below is
                            // still posted after the navigation switch.
                            finish()
                            val moreEvent = MoreNewsEvent()
                            val moreEventBus = EventBusHolder.get() as EventBusCore?
                            if (moreEventBus != null) {
                                moreEventBus.channel(false)
                                    .post(MoreNewsEvent::class.java.name, moreEvent)
                            }
                        }
                        emptyView?.attachTo(binding.root)
                    }
                    emptyView?.visibility = View.VISIBLE
                    binding.rlRead.visibility = View.GONE
                } else {
                    emptyView?.visibility = View.GONE
                    binding.rlRead.visibility = View.VISIBLE

                    // The flag is false only for the first item; for example, three read items
                    // become (false, true, true).
                    val dataList = list.mapIndexed { index, data ->
                        if (index == 0) {
                            SmallNews.Item(data, false)
                        } else {
                            SmallNews.Item(data, true)
                        }
                    }
                    newsAdapter?.submitList(dataList)
                }
                // Runs for both branches, so a refresh that returns nothing still stops the
                // spinner.
                binding.swipeRefresh.isRefreshing = false
            }
        }

        mToolbarBinding.actionRightMainMenu.visibility = View.VISIBLE
        mToolbarBinding.actionRightMainMenu.setImageResource(R.drawable.ic_rubbish_wire)
        mToolbarBinding.tvRightMainMenu.setText(R.string.word_clear)
        // Debounced so that rapid taps do not send repeated clear requests; the outcome arrives
        // through markUnReadResult above.
        mToolbarBinding.actionRightMainMenu.setOnDebouncedClick {
            UpEventUtils.logEvent2("Sum_Read_Remove_Click")
            viewModel.markUnReadAll()
        }

        // Pull-to-refresh only reloads; the spinner it shows is cleared by the list observer.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.loadReadNews()
        }
    }

    override fun createBinding(parent: ViewGroup?): ReadNewsBinding =
        ReadNewsBinding.inflate(layoutInflater, parent, false)

    companion object {
        const val DEFAULT_TAB = 0
    }
}
