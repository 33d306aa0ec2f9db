/*
 * Shows one news outlet's page: a paged list of its news under a header, with pull-to-refresh and
 * live updates from app-wide events. The outlet's id, name, icon URL and home URL arrive as intent
 * extras written by `Launcher`. `init` reads them and closes the screen if the id is not positive.
 * Otherwise it builds the adapter and dividers and feeds paging data from a `Pager` into the
 * adapter. `setupContent` wires the back button and subscribes to follow, like/share and
 * not-interested events, which patch or reload the items the adapter holds. Item clicks are sorted
 * by click type into handlers that open the detail, comment or home-URL screens, or change the
 * follow state.
 */
package com.telrenia.android.localnews.ui.news.media

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.lifecycle.viewModelScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.core.eventbus.FollowEvent
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.MediaDetailModel
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import com.tencent.mmkv.MMKV
import app.news.adapter.MediaDetailAdapter
import app.ui.base.BaseBindingActivity
import app.ui.base.ClickEvent
import app.ui.base.EventUtils
import com.telrenia.android.localnews.kr.databinding.ActivityMediaDetailBinding
import app.decoration.DividerItemDecoration
import app.eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.home.FollowViewModel
import app.newsdetail.NewsDetailNavigator
import app.news.repository.MediaDetailFlow
import app.news.repository.MediaDetailLoader
import app.news.repository.MediaDetailRemoteMediator
import app.util3.UpEventUtils
import app.util3.isRapidClick
import app.util3.loadFailImage
import app.util3.dpToPx

class MediaDetailActivity : BaseBindingActivity<ActivityMediaDetailBinding>() {
    /**
     * Stays -1 when the extra is missing, and any value of zero or below makes `init` finish the
     * activity.
     */
    private var mediaId = -1
    private var mediaName = ""
    private var iconUrl = ""
    private var homeUrl = ""

    private lateinit var adapter: MediaDetailAdapter

    private val viewModel: FollowViewModel by viewModels()


    companion object {
        private const val INTENT_MEDIA = "intent_media"
        private const val INTENT_MEDIA_NAME = "intent_media_name"
        private const val INTENT_MEDIA_ICONURL = "intent_media_iconurl"
        private const val INTENT_MEDIA_HOMEURL = "intent_media_homeurl"

        val launcher = Launcher()
    }

    /**
     * Checks four required views in order (app bar, back icon, list, swipe layout), moving `id`
     * forward before each lookup. The exception then names the first missing view: if the app bar
     * exists but `iv_back` does not, the message reports `iv_back`.
     */
    override fun createBinding(parent: ViewGroup?): ActivityMediaDetailBinding {
        val view = layoutInflater.inflate(R.layout.activity_media_detail, parent, false)
        var id = R.id.app_bar_layout
        if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout) != null) {
            id = R.id.iv_back
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_back)
            if (ivBack != null) {
                id = R.id.rv_list
                val rvList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_list)
                if (rvList != null) {
                    id = R.id.swipe_refresh
                    val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipe_refresh)
                    if (swipeRefresh != null) {
                        return ActivityMediaDetailBinding.bind(view)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @OptIn(ExperimentalPagingApi::class)
    override fun init() {
        mediaId = intent.getIntExtra(INTENT_MEDIA, -1)
        // A null extra leaves the empty-string default in place, so later code never sees null for
        // these three strings.
        intent.getStringExtra(INTENT_MEDIA_NAME)?.let { mediaName = it }
        intent.getStringExtra(INTENT_MEDIA_ICONURL)?.let { iconUrl = it }
        intent.getStringExtra(INTENT_MEDIA_HOMEURL)?.let { homeUrl = it }
        if (mediaId <= 0) {
            finish()
            return
        }
        with(binding.rvList) {
            // Takes two callbacks. The first handles user clicks and drops any click that
            // `isRapidClick` flags. The second handles image-loading requests from bound rows.
            this@MediaDetailActivity.adapter = MediaDetailAdapter(
                this@MediaDetailActivity,
                { _, any, clickType ->
                    if (!isRapidClick()) {
                        // Each handler checks the payload's type itself and does nothing on a
                        // mismatch, so a wrong payload for a click type is ignored rather than
                        // crashing.
                        when (clickType) {
                            ClickEvent.CLICK_NEW -> onClickItem(any)
                            ClickEvent.CLICK_NEW_LIST_COMMENT -> onJumpReadingPageAction(any)
                            ClickEvent.CLICK_HEADER_FOLLOW -> onFollow(any)
                            ClickEvent.CLICK_HEADER_HOME_URL -> onMedia(any)
                            ClickEvent.CLICK_OFFLINE_HOME_URL -> onClickNewsHub(any)
                            else -> {}
                        }
                    }
                }
            ) { view, any, clickType ->
                when (clickType) {
                    // Acts only when the payload is a `News` and the view is a
                    // `ShapeableImageView`. The load runs in `lifecycleScope`, so it is cancelled
                    // with the activity.
                    ClickEvent.LOAD_CACHE_IMAGE -> {
                        if (any is News && view is ShapeableImageView) {
                            loadFailImage(any, view, lifecycleScope)
                        }
                    }
                    else -> {
                    }
                }
            }
            // With no item animator, the in-place `notifyItemChanged` calls in `setupContent`
            // redraw rows without change animations.
            itemAnimator = null
            // Defaults to mode 1 both when no value is stored and when reading MMKV throws.
            val mode = try {
                MMKV.defaultMMKV().decodeInt("browser_mode_key_jp", 1)
            } catch (e: Exception) {
                e.toString()
                1
            }
            // Mode 1 draws thin inset dividers, any other mode thick gaps
            if (mode == 1) {
                // Mode 1 draws a 1dp divider inset 16dp from each side.
                addItemDecoration(
                    DividerItemDecoration(
                        this@MediaDetailActivity,
                        dpToPx(1f).toInt(),
                        ContextCompat.getColor(this@MediaDetailActivity, R.color.divider)
                    ).apply {
                        insetStart = dpToPx(16).toInt()
                        insetEnd = dpToPx(16).toInt()
                    })
            } else {
                addItemDecoration(
                    DividerItemDecoration(
                        this@MediaDetailActivity,
                        dpToPx(6f).toInt(),
                        ContextCompat.getColor(this@MediaDetailActivity, R.color.divider)
                    )
                )
            }
            // The adapter is attached after the decoration, and the same instance is kept in the
            // activity field for refresh and event handling.
            adapter = this@MediaDetailActivity.adapter
        }
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.accent))
        binding.swipeRefresh.setOnRefreshListener {
            // Refreshing re-runs the paging load for this outlet; the adapter's current items are
            // replaced once new data arrives.
            this@MediaDetailActivity.adapter.refresh()
        }
        // The fields are copied into locals so the coroutine below captures fixed values.
        adapter.let { adapter ->
            val mediaViewModel = viewModel
            val media = mediaId
            val name = mediaName
            val icon = iconUrl
            val home = homeUrl
            val mediaRepository = mediaViewModel.repository
            // The first load asks for 12 items and each later page for 6.
            val pagingConfig = PagingConfig(pageSize = 6, initialLoadSize = 12)
            // The mediator and the loader are both bound to this outlet's id. The loader is passed
            // as the pager's paging-source factory, and the initial key is null.
            val newsMediator = MediaDetailRemoteMediator(mediaRepository.db, media)
            val newsIdKey = MediaDetailLoader(
                mediaRepository,
                media
            )
            lifecycleScope.launch {
                // `MediaDetailFlow` wraps the pager's flow together with the outlet's id, name,
                // icon and home URL. `cachedIn` keeps loaded pages in the activity's scope.
                // `collectLatest` drops a pending submission when newer paging data arrives.
                MediaDetailFlow(
                    Pager(
                        pagingConfig,
                        null,
                        newsMediator,
                        newsIdKey as () -> androidx.paging.PagingSource<Int, News>
                    ).flow,
                    mediaRepository, media, name, icon, home
                ).cachedIn(lifecycleScope).collectLatest {
                    adapter.submitData(it)
                }
            }
        }
    }

    override fun setupContent() {
        binding.ivBack.setOnClickListener {
            // There is no toolbar, so this icon is the on-screen way back.
            super.onBackPressed()
        }

        // If the bus is null, none of the three subscriptions is made. These observers read
        // `adapter`, which is only assigned in `init` after the id check passes.
        EventBusHolder.bus?.observeEvent<FollowEvent>(this, FollowEvent::class.java.name, Dispatchers.Main.immediate, false) { event ->
            adapter.snapshot().mapIndexed { i, item ->
                if (item is MediaDetailModel.MediaHeaderItem) {
                    // Follow state is stored as 1 for followed and 0 otherwise. Only a header
                    // whose `mediaId` matches the event changes, yet every header row is redrawn.
                    val value = if (event.isFollow) 1 else 0
                    if (item.newsMedia.mediaId == event.mediaId && item.newsMedia.follow != value) {
                        item.newsMedia.follow = value
                    }
                    adapter.notifyItemChanged(i)
                }
            }
        }

        EventBusHolder.bus?.observeEvent<LikeShareEvent>(this, LikeShareEvent::class.java.name, Dispatchers.Main.immediate, false) { event ->
            adapter.snapshot().mapIndexed { i, item ->
                if (item is MediaDetailModel.MediaNewsItem && event.news.newsId == item.news.newsId) {
                    // Copies the counts and the liked flag into every loaded news row with the
                    // event's `newsId`, then lets `EventUtils` apply the read state before
                    // redrawing that row.
                    item.news.likeCount = event.news.likeCount
                    item.news.shareCount = event.news.shareCount
                    item.news.isLiked = event.news.isLiked
                    EventUtils.markNewsRead(event, item.news)
                    adapter.notifyItemChanged(i)
                }
            }
        }
        EventBusHolder.bus?.observeEvent<NoInterestedEvent>(this, NoInterestedEvent::class.java.name, Dispatchers.Main.immediate, false) {
            // A not-interested event reloads the whole list instead of removing a single row.
            adapter.refresh()
        }
    }

    private fun onClickItem(item: Any) {
        if (item is News) {
            // Opens the news detail screen with "MediaHome" as the source label and "foryou" as
            // the forced type.
            NewsDetailNavigator.startDetailActivity(this, item.id, item.newsId, 4, null, "MediaHome", forceType = "foryou")
        }
    }

    private fun onJumpReadingPageAction(item: Any) {
        if (item is News) {
            CommentListActivity.start(
                this, item.objType, item.newsId
            )
        }
    }

    private fun onClickNewsHub(item: Any) {
        // Both parts of the pair are cast to `String` and passed as name and URL, in the same
        // order `onMedia` uses. A pair holding anything else throws here.
        if (item is Pair<*, *>) {
            NewsLinkActivity.openHomeUrl(this, item.first as String, item.second as String)
        }
    }

    private fun onFollow(item: Any) {
        if (item is NewsMedia) {
            // Passes the row's current follow value; the row itself is updated only through the
            // `FollowEvent` observer above.
            viewModel.markMediaFollow(item.mediaId, item.follow, 5)
        }
    }

    private fun onMedia(item: Any) {
        if (item is NewsMedia) {
            NewsLinkActivity.openHomeUrl(this, item.mediaName, item.homeUrl)
        }
    }

    override fun usesToolbar() = false

    class Launcher {
        /**
         * Writes the four extras that `init` reads back, then logs a show event carrying the
         * outlet's name, even before the activity has checked the id.
         */
        fun start(context: Activity, media: Int, mediaName: String, iconUrl: String, homeUrl: String) {
            context.startActivity(
                Intent(context, MediaDetailActivity::class.java).apply {
                    putExtra(INTENT_MEDIA, media)
                    putExtra(INTENT_MEDIA_NAME, mediaName)
                    putExtra(INTENT_MEDIA_ICONURL, iconUrl)
                    putExtra(INTENT_MEDIA_HOMEURL, homeUrl)
                }
            )
            UpEventUtils.logEvent("Discover_MediaHome_Show", "NewsName", mediaName)
        }

    }

}
