/*
 * Shows a refreshable list of top news with small ad rows mixed in. init sets up the toolbar, the
 * refresh spinner, two divider decorations and the adapter, then asks for the first page.
 * setupContent observes the view model's list and rebuilds the adapter rows on each emission,
 * adding ad rows and a footer row. It also reloads after network recovery, on pull-to-refresh and
 * when the scroll tracker asks for more. The divider predicate reads the adapter's current list,
 * so decorations are invalidated after each submit.
 */
package com.telrenia.android.localnews.ui.news.hot

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseBindingActivity
import app.ui.base.ClickEvent
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.core.eventbus.NetworkChangeEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.FavorNews
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.TopNewsModel
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import com.telrenia.android.localnews.kr.databinding.HotNewsBinding
import app.decoration.DividerItemDecoration
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.news.adapter.NewsExposureTracker
import app.news.adapter.TopNewsAdapter
import hotnews.HotNewsViewModel
import hotnews.NetworkSettingsClickListener
import kotlinx.coroutines.Dispatchers
import app.newsdetail.NewsDetailNavigator
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.isRapidClick
import app.util3.loadFailImage
import app.comment2.NoNetworkView

class HotNewsActivity : BaseBindingActivity<HotNewsBinding>() {

    internal val viewModel by viewModels<HotNewsViewModel>()
    internal var emptyView: NoNetworkView? = null
    private var loadMoreListener: NewsExposureTracker? = null
    private var adapter: TopNewsAdapter? = null

    /**
     * The "from" extra set here is read back in init and logged with the show event; a null
     * activity launches nothing.
     */
    companion object Launcher {
        fun start(activity: Activity?) {
            activity?.startActivity(Intent(activity, HotNewsActivity::class.java).apply {
                putExtra("from", "ForYou")
            })
        }
    }

    override fun init() {
        setToolbarTitle(getString(R.string.App_TopNewsTitle))
        // A missing extra becomes an empty string, so the log call always gets a non-null value.
        val from = intent?.getStringExtra("from") ?: ""
        UpEventUtils.logSubBehavior(
            "Sum_TopHotNews_Show",
            "From",
            from,
        )

        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        binding.rvHotNews.itemAnimator = null
        binding.swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(
                this,
                R.color.c5
            )
        )
        // The spinner stays on until the first list emission turns it off in the observer.
        binding.swipeRefresh.isRefreshing = true
        binding.rvHotNews.addItemDecoration(
            DividerItemDecoration(
                this, 1F.dpToPx().toInt(),
                ContextCompat.getColor(this, R.color.c1_1)
            ).apply {
                leftPadding = 16F.dpToPx().toInt()
                rightPadding = 16F.dpToPx().toInt()
                // Each row decides whether it gets a divider, and with no adapter or no item the
                // divider is drawn.
                dividerPredicate = object : DividerItemDecoration.DividerPredicate {
                    override fun shouldDrawDivider(position: Int): Boolean {
                        return adapter?.currentList?.get(position)?.checkDrawDivider()
                            ?: true
                    }
                }
            }
        )
        adapter = TopNewsAdapter(
            this,
            { v, item ,type->
                if (isRapidClick()) return@TopNewsAdapter
                // Only News items open the detail screen and only FavorNews.Item opens the media
                // screen; other event types and item kinds do nothing.
                when (type) {
                    ClickEvent.OPEN_NEWS_DETAIL -> {
                        if (item is News) {
                            NewsDetailNavigator.startDetailActivity(
                                activity = this,
                                autoNewsId = item.id,
                                newsId = item.newsId,
                                from = null,
                                fromValue = null,
                                upEventFrom = "TopNews",
                                forceType = "foryou"
                            )

                        }
                    }
                    ClickEvent.OPEN_MEDIA_DETAIL -> {
                        if (item is FavorNews.Item) {
                            val news = item.news
                            MediaDetailActivity.launcher.start(
                                this,
                                news.mediaId,
                                news.mediaName,
                                news.mediaIconUrl,
                                news.mediaHomeUrl
                            )
                        }
                    }
                    else -> {}
                }
            },
            { img, news, state ->
                if (state == ClickEvent.LOAD_CACHE_IMAGE && news is News && img is ShapeableImageView) {
                    // Both cache-image states lead to the same call, tied to the activity's
                    // lifecycleScope.
                    loadFailImage(news, img, this.lifecycleScope)
                }
                if (state == ClickEvent.LOAD_CACHE_IMAGE_SPEC && news is News && img is ShapeableImageView) {
                    loadFailImage(news, img, this.lifecycleScope)
                }

            },
        )
        binding.rvHotNews.adapter = adapter
        // A second, thinner c4 divider with no predicate set.
        binding.rvHotNews.addItemDecoration(
            DividerItemDecoration(
                this, .5F.dpToPx().toInt(),
                ContextCompat.getColor(this@HotNewsActivity, R.color.c4)
            ).apply {
                leftPadding = 16F.dpToPx().toInt()
                rightPadding = 16F.dpToPx().toInt()
            }
        )
        // Argument 0 is used for the first load and for refresh, and 1 is used by the scroll
        // tracker to load more.
        viewModel.loadTopNews(0)
    }

    override fun createBinding(container: ViewGroup?): HotNewsBinding {
        return HotNewsBinding.inflate(layoutInflater, container, false)
    }

    override fun setupContent() {
        //网络恢复后，如有待刷新则重新加载
        val dispatcher = Dispatchers.Main.immediate
        // If no bus is available, no network observer is registered and network recovery will not
        // trigger a reload.
        val bus = EventBusHolder.lazyBus.value as EventBus?
        bus?.observeEvent<NetworkChangeEvent>(this, NetworkChangeEvent::class.java.name, dispatcher, false) {
            // A pending flag is cleared by any network event, but the list reloads only if the
            // network is available.
            if (pendingRefresh) {
                pendingRefresh = false
                if (it.isAvailable) {
                    viewModel.loadTopNews(0)
                }
            }
        }
        viewModel.topNewsLive.observe(this) {
            if (!it.isNullOrEmpty()) {
                binding.rvHotNews.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
                val arr = ArrayList<TopNewsModel>()
                //这里的推荐新闻数据处理 图片广告数据处理
                //position 为当前条目在 arr 中的下标
                var position = 0
                // position tracks the next index in arr. Ads go at indices 1, 6, 11 and so on:
                // news0 at 0, Top_First at 1, news1 to news4 at 2 to 5, then at position 6 the
                // check (6 - 1) % 5 == 0 adds Top_followup_1 and news5 lands at 7. TopNews keeps
                // the source index, not the arr index.
                it.forEachIndexed { index, news ->
                    if (position == 1) {
                        arr.add(TopNewsModel.SmallAdItem("Top_First"))
                        position++
                    }
                    if (position > 1 && (position - 1) % 5 == 0) {
                        arr.add(TopNewsModel.SmallAdItem("Top_followup_${(++position - 1) / 5}"))
                    }
                    arr.add(TopNewsModel.TopNews(news, index))
                    position++
                }
                // A non-empty list always ends with the footer row.
                arr.add(TopNewsModel.BottomItem(null))
                // The divider predicate reads currentList, so decorations are redrawn only after
                // the diff has been applied.
                adapter?.submitList(arr) {
                    binding.rvHotNews.invalidateItemDecorations()
                }
            } else {
                // For a null or empty list, the empty view is created and attached once, then
                // shown again on later empty emissions.
                if (emptyView == null) {
                    emptyView = NoNetworkView(this)
                    emptyView?.attachTo(binding.root)
                }
                emptyView?.setRetryListener(NetworkSettingsClickListener(this))
                binding.rvHotNews.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
            }
            // Runs in both branches, so an empty result also stops the spinner.
            binding.swipeRefresh.isRefreshing = false
        }
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.loadTopNews(0)
        }
        binding.rvHotNews.itemAnimator = null
        binding.rvHotNews.adapter = adapter

        //加载更多
        if (loadMoreListener == null) {
            // The tracker is created and started only once, and its callback asks for more rows
            // with argument 1.
            loadMoreListener = NewsExposureTracker(
                "localNews",
                {
                    viewModel.loadTopNews(1)
                },
                null
            )
            loadMoreListener?.start()
        }
        loadMoreListener?.let { binding.rvHotNews.addOnScrollListener(it) }
    }
}
