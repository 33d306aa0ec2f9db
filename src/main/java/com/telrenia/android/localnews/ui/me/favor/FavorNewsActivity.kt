/*
 * Shows the user's favorited news in a swipe-to-refresh list fed by
 * FavorNewsViewModel.favorLiveData. The observer shows the list, an empty view or a no-network
 * view. Full reloads come from init, pull-to-refresh, the revoke button and bus events, and the
 * scroll tracker asks for further pages. A long press opens FavorNewsMenuDialog. Its fragment
 * result makes that news pending, shows a revoke button for three seconds, and only then runs
 * FavorNewsTask. loadFavorAndReset is the only method that launches that task, and it clears
 * pendingNews when it does.
 */
package com.telrenia.android.localnews.ui.me.favor

import app.news.list.FavorNewsAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import app.ui.base.BaseBindingActivity
import app.ui.base.ClickEvent as ItemClickType
import app.eventbus.EventBus as AppEventBus
import app.eventbus.EventBusHolder as AppEventBusProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.core.eventbus.FavorNewsEvent
import com.telrenia.android.localnews.core.eventbus.MoreNewsEvent
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.core.eventbus.SwitchNavBottomEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivityFavorNewsBinding
import com.telrenia.android.localnews.model.FavorNews
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import app.newsdetail.NewsDetailNavigator
import app.dialog.FavorNewsMenuDialog
import app.favor.FavorNewsTask
import app.favor.FavorNewsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.foryou.NetworkSettingsClickListener
import androidx.transition.Fade
import app.network.NetworkUtils
import app.news.adapter.NewsExposureTracker
import app.util3.UpEventUtils
import app.util3.CoroutineErrorHandler
import app.util3.setOnDebouncedClick as click
import app.util3.loadFailImage
import app.util3.scrollRecyclerViewTo as scrollToItem
import app.comment2.CommonEmptyView
import app.comment2.NoNetworkView

class FavorNewsActivity :
    BaseBindingActivity<ActivityFavorNewsBinding>() {
    /** No next page is requested while a full reload runs. */
    private fun isLoadMoreDisabled() = binding.swipeRefresh.isRefreshing


    private var adapter: FavorNewsAdapter? = null
    /**
     * Built the first time an empty result arrives while the network is up; after that it is only
     * shown or hidden.
     */
    private var emptyView: CommonEmptyView? = null
    /**
     * Built when an empty result arrives with no network, and kept for the activity's life.
     */
    internal var noNetworkView : NoNetworkView?= null
    /**
     * Reused across long presses; news is overwritten on each press and read back by the fragment
     * result handler.
     */
    private var menuDialog: FavorNewsMenuDialog? = null
    /**
     * News whose task waits out the revoke window; null means nothing is waiting.
     */
    private var pendingNews:News?= null
    private var revokeJob: Job? = null
    internal val viewModel: FavorNewsViewModel by viewModels()
    /**
     * Reads and writes pendingRefresh through delegation, so both names share one value.
     */
    internal var flag by this::pendingRefresh

    private var exposureTracker: NewsExposureTracker? = null
    /**
     * The last launched task, kept so the revoke button can cancel it.
     */
    private var favorJob: Job? = null

    /**
     * Acts only on FavorNews.Item payloads; any other payload or click type is ignored.
     */
    private val onItemClick: (View, Any, ItemClickType) -> Unit =
        { _, o, act ->
            when (act) {
                ItemClickType.CLICK_SOURCE -> {
                    if (o is FavorNews.Item) {
                        MediaDetailActivity.launcher.start(
                            this,
                            o.news.mediaId,
                            o.news.mediaName,
                            o.news.mediaIconUrl,
                            o.news.mediaHomeUrl
                        )
                    }
                }

                ItemClickType.CLICK_NEW -> {
                    if (o is FavorNews.Item) {
                        o.news.let {
                            NewsDetailNavigator.startDetailActivity(
                                this@FavorNewsActivity,
                                it.id,
                                it.newsId,
                                null,
                                null,
                                "Favor",
                                forceType = "foryou"
                            )
                        }
                    }
                }

                ItemClickType.LONG_CLICK_MENU -> {
                    if (o is FavorNews.Item) {
                        if (menuDialog == null) {
                            menuDialog = FavorNewsMenuDialog()
                        }
                        // Setting news before showing lets the result handler read the same item
                        // back from menuDialog.
                        menuDialog?.news = o.news
                        menuDialog?.showFragment(supportFragmentManager)
                    }
                }

                else -> {}
            }
        }

    /**
     * Only a News payload bound to a ShapeableImageView reaches loadFailImage, which is handed
     * lifecycleScope.
     */
    private val onItemAction: (View, Any, ItemClickType) -> Unit =
        { v, o, act ->
            when (act) {
                ItemClickType.LOAD_CACHE_IMAGE -> {
                    if (o is News && v is ShapeableImageView) {
                        loadFailImage(
                            o, v as ImageView,
                            lifecycleScope
                        )
                    }
                }

                else -> {}
            }
        }

    override fun init() {
        setToolbarTitle(getString(R.string.App_Me_Favor_Title))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE

        binding.rlFavor.itemAnimator = null
        binding.swipeRefresh.apply {
            setColorSchemeColors(ContextCompat.getColor(this@FavorNewsActivity, R.color.c5))
            // Starting in the refreshing state blocks paging until the first result arrives. It
            // also makes a non-empty first result scroll to the top.
            isRefreshing = true
        }

        adapter = FavorNewsAdapter(this, onItemClick, onItemAction)
        binding.rlFavor.adapter = adapter

        // Guarded so the existing tracker and its state are kept if init runs again.
        if (exposureTracker == null) {
            exposureTracker = NewsExposureTracker(
                "favorNews", {
                    // loadFavor(false) is the only load call gated this way; the full reloads pass
                    // true.
                    if (!isLoadMoreDisabled()) {
                        viewModel.loadFavor(false)
                    }
                }, null
            )
            exposureTracker?.reset()
        }
        exposureTracker?.let {
            binding.rlFavor.addOnScrollListener(it)
        }

        viewModel.loadFavor(true)
    }

    override fun onStop() {
        // A fresh IO scope is not tied to this activity. A news still inside its revoke window
        // therefore gets its task started on leaving the screen, not dropped.
        loadFavorAndReset(CoroutineScope(Dispatchers.IO + CoroutineErrorHandler))
        super.onStop()
    }

    // Starts the task for the pending news, if any, and clears it.
    private fun loadFavorAndReset(coroutineScope: CoroutineScope?){
        // Nothing happens when no news is pending; a null scope falls back to viewModelScope.
        if (pendingNews != null) {
            val news = pendingNews
            favorJob = if (news == null) {
                null
            } else {
                (coroutineScope ?: viewModel.viewModelScope).launch(
                    Dispatchers.IO + CoroutineErrorHandler,
                    block = { FavorNewsTask(
                        true, news, viewModel
                    ).run() },
                )
            }
            // Cleared after launching, so the timer, onStop or a new dialog result can never start
            // the same news twice.
            pendingNews = null
        }
    }

    override fun createBinding(p: ViewGroup?) =
        ActivityFavorNewsBinding.inflate(layoutInflater, p, false)

    override fun setupContent() {
        supportFragmentManager.setFragmentResultListener(
            "favor_dialog_request_key",
            this
        ) { _, _ ->
            revokeJob?.cancel()
            // Commits the previous pending news before it is overwritten. For example, acting on A
            // and then on B within three seconds starts A's task now, and B becomes pending with a
            // fresh timer.
            loadFavorAndReset(null)
            pendingNews = menuDialog?.news
            binding.actionRevoke.visibility = View.VISIBLE
            // Runs in lifecycleScope, so the countdown stops with the activity; onStop launches
            // the pending task in that case.
            revokeJob = lifecycleScope.launch {
                hideRevokeAfterDelay()
            }
        }

        viewModel.favorLiveData.observe(this) { data ->
            val wasRefreshing = binding.swipeRefresh.isRefreshing
            // Every result ends the refresh indicator, which also re-enables paging.
            binding.swipeRefresh.isRefreshing = false
            if (!data.isNullOrEmpty()) {
                // A non-empty result from a refresh moves the list back to the top.
                if (wasRefreshing) {
                    binding.rlFavor.scrollToItem(0)
                }
                setEmptyVisible(false)
                adapter?.submitList(data)
            } else {
                // An empty result is treated as a connectivity problem only when the network is
                // off.
                if (!NetworkUtils.isNetWorkOpen(this)){
                    if (noNetworkView == null) {
                        noNetworkView = NoNetworkView(this).apply {
                            attachTo(this@FavorNewsActivity.binding.root)
                        }
                    }
                    noNetworkView?.setRetryListener(NetworkSettingsClickListener(this, 1))
                    emptyView?.visibility = View.GONE
                    binding.rlFavor.visibility = View.GONE
                    noNetworkView?.visibility = View.VISIBLE
                }else{
                    setEmptyVisible(true)
                }
            }
        }
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.loadFavor(true)
        }

        (AppEventBusProvider.get() as AppEventBus?)
            ?.observe(
                this,
                NetworkChangeEvent::class.java.name,
                Dispatchers.Main.immediate,
                false
            ) { event: NetworkChangeEvent ->
                if (pendingRefresh) {
                    // Cleared even when the network is still down, so later events won't reload
                    // unless the flag is set again.
                    pendingRefresh = false
                    if (event.isAvailable) {
                        viewModel.loadFavor(true)
                    }
                }
            }

        (AppEventBusProvider.get() as AppEventBus?)
            ?.observe(
                this,
                FavorNewsEvent::class.java.name,
                Dispatchers.Main.immediate,
                false
            ) { event: FavorNewsEvent ->
                if (event.from == 1) {
                    // The indicator is set first so paging is blocked and the result scrolls to
                    // the top.
                    binding.swipeRefresh.isRefreshing = true
                    exposureTracker?.reset()
                    viewModel.loadFavor(true)
                }
            }

        binding.actionRevoke.click {
            // Undo: with pendingNews cleared the timer launches nothing, and cancelling favorJob
            // stops a task already launched.
            pendingNews = null
            favorJob?.cancel()
            viewModel.loadFavor(true)
        }
    }

    /**
     * Switches between the list and the empty view, and hides the no-network view in both cases.
     */
    private fun setEmptyVisible(show: Boolean) {
        if (show) {
            if (emptyView == null) {
                emptyView = CommonEmptyView(this).apply {
                    showTip(R.string.App_Read_Empty_Action, R.drawable.icon_line_add) {
                        UpEventUtils.logEvent("Me_Collection_Empty_OthersNews_Click")
                        (AppEventBusProvider.get() as AppEventBus?)?.channel(false)?.post(
                            SwitchNavBottomEvent::class.java.name, SwitchNavBottomEvent(0)
                        )
                        // finish runs between the two posts; MoreNewsEvent is posted after this
                        // screen starts closing.
                        finish()
                        (AppEventBusProvider.get() as AppEventBus?)?.channel(false)?.post(
                            MoreNewsEvent::class.java.name, MoreNewsEvent()
                        )
                    }
                }
                emptyView?.attachTo(binding.root)
            }
            noNetworkView?.visibility = View.GONE
            binding.rlFavor.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
            // The empty view is attached to the root after the revoke button and would cover it.
            // Bringing the button to front keeps it tappable during the revoke window.
            binding.actionRevoke.bringToFront()
        } else {
            emptyView?.visibility = View.GONE
            noNetworkView?.visibility = View.GONE
            binding.rlFavor.visibility = View.VISIBLE
        }
    }

    // Hides the revoke button after a short delay, then starts the pending task.
    private suspend fun hideRevokeAfterDelay() {
        delay(3 * 1000L)
        val transition = Fade()
        // Only the button fades, over 600 ms.
        transition.setDuration(600L)
        transition.addTarget(binding.actionRevoke)
        // beginDelayedTransition must run before the visibility change on the main thread, or the
        // button vanishes without fading.
        withContext(Dispatchers.Main + CoroutineErrorHandler) {
            TransitionManager.beginDelayedTransition(binding.root, transition)
            binding.actionRevoke.visibility = View.GONE
        }
        // If revoke was pressed, pendingNews is already null and nothing is launched.
        loadFavorAndReset(null)
    }
}
