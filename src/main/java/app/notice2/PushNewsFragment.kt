/*
 * Shows the stored push-notification history as a swipe-to-refresh list. Saved news of type
 * "resident_push" is read from the local database on an IO coroutine, and the adapter's items are
 * rebuilt on the main thread. Every refresh goes through loadPushNews: first setup,
 * pull-to-refresh, two event bus events, returning from notification settings and clearing
 * records. An isLoadingData flag drops calls while a load is running. A requested scroll target
 * waits in pendingScrollId until the list is filled, and a prompt row added while notifications
 * are off is removed by onResume once they are on.
 */
package app.notice2

import android.content.Intent
import android.os.Build
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.common.LazyFactory
import app.eventbus.EventBusHolder
import app.news.adapter.FeedNotice
import app.news.adapter.PushHistoryAdapter
import app.newsdetail.NewsDetailNavigator
import app.ui.base.ClickEvent
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.loadFailImage
import com.blankj.utilcode.util.NotificationUtils
import app.decoration.DividerItemDecoration as LineItemDecoration
import app.decoration.DividerItemDecoration.DividerPredicate
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.NoticeBadgeRefreshEvent
import com.telrenia.android.localnews.core.eventbus.RefreshUserEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.FragmentPushNewsBinding
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushNewsFragment : BaseFragment<FragmentPushNewsBinding>() {

    companion object {
    }

    /**
     * Inflated from the binding's empty stub the first time a load returns no rows; later loads
     * only toggle its visibility.
     */
    private var emptyView: View? = null

    var adapter: PushHistoryAdapter? = null

    /**
     * Set before the IO coroutine starts and cleared at the end of its main-thread block, so
     * overlapping refresh requests do not start a second query.
     */
    private var isLoadingData = false

    /**
     * Reloads after the user comes back from the notification settings screen, so the prompt row
     * and list visibility follow the new permission state.
     */
    private val notificationSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            reloadPushNews()
        }

    /**
     * Zero means no scroll target; only values above zero are applied after a load.
     */
    private var pendingScrollId = 0L
    /**
     * The database is opened on first access, which happens inside the IO coroutines below.
     */
    private val dbLazy = LazyFactory.create {
        NewsDb.getInstance(NewsApplication.getInstance())
    }

    override fun createBinding() = FragmentPushNewsBinding.inflate(layoutInflater)

    override fun initData() {
        // CLICK_NEW opens the detail screen, but only for News entities. CLICK_NOTICE_OPEN opens
        // this app's notification settings through the launcher above.
        adapter = PushHistoryAdapter(itemClickListener = { view, entity, event ->
            if (event == ClickEvent.CLICK_NEW) {
                if (entity is News) {
                    NewsDetailNavigator.openNewsDetail(
                        requireActivity(),
                        entity,
                        loadParamBean = LoadParamBean("", 0, 0L),
                        eventType = "NoticePush_List",
                        from = "foryou"
                    )
                }
            } else if (event == ClickEvent.CLICK_NOTICE_OPEN) {
                activity?.let {
                    // From Android O the package goes in the standard extra. Older versions get
                    // the "app_package" and "app_uid" extras instead.
                    val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent().apply {
                            action = "android.settings.APP_NOTIFICATION_SETTINGS"
                            putExtra("android.provider.extra.APP_PACKAGE", it.packageName)
                        }
                    } else {
                        Intent().apply {
                            action = "android.settings.APP_NOTIFICATION_SETTINGS"
                            putExtra("app_package", it.packageName)
                            putExtra("app_uid", it.applicationInfo.uid)
                        }
                    }
                    notificationSettingsLauncher.launch(intent)
                }
            }
        }, actionListener = { view, item, event ->
            if (event == ClickEvent.LOAD_CACHE_IMAGE && item is News && view is ShapeableImageView) {
                // Handled only when the item is News and the view is a ShapeableImageView; the
                // retry is tied to this fragment's lifecycleScope.
                loadFailImage(item, view, lifecycleScope)
            }
        })
        binding?.let {
            it.list.addItemDecoration(
                LineItemDecoration(
                    requireContext(),
                    1.dpToPx().toInt(),
                    ContextCompat.getColor(requireContext(), R.color.c3)
                ).apply {
                    color = ContextCompat.getColor(requireContext(), R.color.c1)
                    // Hides the divider at the marker row and at the row after it. For example, a
                    // marker at 3 suppresses dividers 3 and 4. With no marker, indexOfFirst gives
                    // -1, so index 0 is the one excluded.
                    predicate = DividerPredicate { index ->
                        val titleIndex =
                            adapter?.items?.indexOfFirst { item -> item is FeedNotice.LatestRecordNotice } ?: -1
                        return@DividerPredicate titleIndex != index && titleIndex + 1 != index
                    }
                })
            it.list.adapter = adapter
            context?.let { context ->
                it.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.c5))
            }
            // The spinner is shown before the first load, and loadPushNews turns it off when the
            // items are set.
            it.swipeRefresh.isRefreshing = true
            loadPushNews(-1)
            it.swipeRefresh.setOnRefreshListener {
                refreshList()
            }
        }

        // Both events only trigger refreshList on the main dispatcher.
        EventBusHolder.instance.get()
            ?.register<RefreshUserEvent>(this, RefreshUserEvent::class.java.name, Dispatchers.Main.immediate, false) {
                refreshList()
            }
        EventBusHolder.instance.get()?.register<NoticeBadgeRefreshEvent>(
            this,
            NoticeBadgeRefreshEvent::class.java.name,
            Dispatchers.Main.immediate,
            false
        ) {
            refreshList()
        }
    }

    override fun initListeners() {

    }

    /**
     * Looks for the first PushNewsNotice whose news id matches and scrolls to it. Nothing happens
     * when no row matches.
     */
    private suspend fun scrollToNewsId(newsId: Long) {
        val pos = withContext(Dispatchers.Main) {
            adapter?.items?.indexOfFirst { item ->
                item is FeedNotice.PushNewsNotice && item.news.newsId == newsId
            } ?: -1
        }
        if (pos != -1) {
            withContext(Dispatchers.Main) {
                binding?.list?.scrollToPosition(pos)
            }
        }
    }

    /**
     * If the adapter is still empty, the id goes through loadPushNews, which keeps it pending
     * until the rows exist; otherwise it scrolls at once.
     */
    fun scrollToNews(newsId: Long) {
        lifecycleScope.launch(Dispatchers.Main) {
            val items = adapter?.items
            if (items.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    loadPushNews(newsId)
                }
            } else {
                scrollToNewsId(newsId)
            }
        }
    }

    private fun loadPushNews(scrollToNewsId: Long) {
        // -1 means no target. The id is stored even when the early return below fires, so a load
        // already running can still apply it when it reaches its scroll step.
        if (scrollToNewsId != -1L) {
            pendingScrollId = scrollToNewsId
        }
        if (isLoadingData) return
        isLoadingData = true
        lifecycleScope.launch(Dispatchers.IO) {
            val newList = dbLazy.value.getSavedNewsDao()
                .queryByType("resident_push")
            withContext(Dispatchers.Main) {
                // The previous last-read id is read before it is overwritten below; any failure
                // falls back to 0.
                val lastReadNewsId: Long = try {
                    MMKV.defaultMMKV().decodeLong("key_last_read_news_id")
                } catch (e: Exception) {
                    e.toString()
                    0
                }
                // Despite its name, this holds whether notifications are enabled, and it is
                // treated as true when the fragment is detached.
                val isNetworkUsable =
                    if (context != null) NotificationUtils.areNotificationsEnabled() else true
                if (newList.isNotEmpty()) {
                    try {
                        // The first entry's id becomes the last-read id that the next load marks.
                        MMKV.defaultMMKV().encode("key_last_read_news_id", newList[0].newsId)
                    } catch (e: Exception) {
                        e.toString()
                    }
                    binding?.list?.isVisible = true
                    emptyView?.isVisible = false
                } else {
                    // With no rows, the list stays visible only when notifications are off, so the
                    // prompt row can still show.
                    binding?.list?.isVisible = !isNetworkUsable
                    emptyView?.let {
                        it.isVisible = true
                    } ?: run {
                        emptyView = binding?.empty?.inflate()
                    }
                }
                // The marker goes just before the row matching the last-read id, unless that row
                // is first. For ids [9,7,5] with last read 7, the result is Push9, Marker, Push7,
                // Push5. With last read 9, no marker is added.
                val newItems: MutableList<FeedNotice> = newList.foldIndexed(ArrayList<FeedNotice>()) { index, initial, item ->
                    initial.also {
                        // 标记最新浏览记录
                        if (item.newsId == lastReadNewsId) {
                            if (index == 0) {
                                it.add((FeedNotice.PushNewsNotice(item)))
                            } else {
                                it.add((FeedNotice.LatestRecordNotice()))
                                it.add((FeedNotice.PushNewsNotice(item)))
                            }
                        } else {
                            it.add(FeedNotice.PushNewsNotice(item))
                        }
                    }
                }
                // The prompt row goes at position 0 while notifications are disabled.
                if (!isNetworkUsable) {
                    newItems.add(0, FeedNotice.RecommendNewsNotice())
                }
                adapter?.let {
                    it.items.clear()
                    it.items.addAll(newItems)
                    it.notifyDataSetChanged()
                }
                binding?.swipeRefresh?.isRefreshing = false
                // Runs after the items are replaced, so the target row can be found; the id is
                // then cleared.
                if (pendingScrollId > 0) {
                    scrollToNewsId(pendingScrollId)
                    pendingScrollId = 0L
                }
                // Cleared last, so any load request made before this point in the block is
                // dropped.
                isLoadingData = false
            }
        }
    }

    private fun reloadPushNews() {
        loadPushNews(-1L)
    }

    /**
     * Does nothing while the view binding is null, so no spinner is left running without a view.
     */
    fun refreshList() {
        binding?.let {
            it.swipeRefresh.isRefreshing = true
            loadPushNews(-1L)
        }
    }

    /**
     * Clears the push record table on IO, then reloads the list on the main thread through the
     * saved-news query.
     */
    fun cleanPushNews() {
        lifecycleScope.launch(Dispatchers.IO) {
            dbLazy.value.getPushRecordDao().clearPushRecords()
            withContext(Dispatchers.Main) {
                reloadPushNews()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        UpEventUtils.logEvent("Home_Notice_PushNews_Show")
        val isNetworkUsable =
            if (context != null) NotificationUtils.areNotificationsEnabled() else true
        // When notifications are on again, the prompt rows are dropped in place without a database
        // reload. The adapter is notified only if a row was actually removed.
        if (isNetworkUsable && isAdded) {
            adapter?.let {
                if (it.itemCount > 0) {
                    val currentItems = it.items.toList()
                    val newItems = currentItems.filterNot { news ->
                        news is FeedNotice.RecommendNewsNotice
                    }
                    if (currentItems.size != newItems.size) {
                        it.items.clear()
                        it.items.addAll(newItems)
                        it.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
