/*
 * Shows notices in a RecyclerView with swipe refresh, load-more on scroll, a lazily inflated empty
 * view and an optional header row that prompts the user to enable notifications. Data flows one
 * way. loadNotices asks the NoticeViewModel in repository for a page, and the LiveData observers
 * registered in initListeners write each result into the NoticeAdapter, then fix up dividers and
 * the empty state. Row taps arrive through the adapter callback built in initData and are routed
 * by action type to other activities, the repository, a NoticeMoreDialog or the system
 * notification settings.
 */
package app.notice2

import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewStub
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.newsdetail.NewsDetailNavigator
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.core.eventbus.RefreshUserEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NoticeModel
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.ui.comment.RepliesListActivity
import app.eventbus.EventBus as AppEventHub
import app.eventbus.EventBusHolder as AppEventHubHolder
import app.base.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialog.LoadingDialogFragment
import app.dialog.NoticeMoreDialog
import app.home.NoticeViewModel
import app.news.adapter.LoadMoreScrollListener
import app.news.adapter.NoticeAdapter
import app.news.adapter.NoticeAdapter.ViewType as NoticeActionType
import app.decoration.DividerItemDecoration
import app.util3.UpEventUtils
import app.util3.dp
import app.util3.isRapidTap
import app.util3.setOnDebouncedClick
import app.util3.showToastRes
import com.telrenia.android.localnews.kr.databinding.NoticeListBinding

class NoticeListFragment : BaseFragment<NoticeListBinding>() {
    private fun onCommentRemovedResult(result: ActivityResult) {
    }
    private fun onReplyResult(result: ActivityResult) {
    }
    /**
     * Null until initData runs with an attached activity, so every use goes through a safe call.
     */
    var adapter: NoticeAdapter? = null
    private var loadMoreHelper: LoadMoreScrollListener? =
        null
    /**
     * Read from the KEY_IS_CONTENT argument. The value 1 selects commentCount and any other value
     * selects replyCount, both when loadNotices resets the counter and when updateCountLabel reads
     * it.
     */
    private var contentType = 0
    companion object {
        /**
         * These are companion fields, so the counts are shared by every fragment instance and
         * outlive any one of them. loadNotices(true) zeroes only the one matching contentType.
         */
        var commentCount = 0
        var replyCount = 0
    }
    /**
     * Set the first time the ViewStub is inflated and reused afterwards, because a ViewStub can be
     * inflated only once.
     */
    private var emptyView: View? = null
    /**
     * Source of every LiveData observed in initListeners. NoticeActionHandler and
     * NoticeDismissHandler also reach it through the fragment.
     */
    val repository = NoticeViewModel()
    /**
     * Checks each required child in turn and updates missingId before each lookup, so the
     * exception names the first absent view. For example, if R.id.empty exists but R.id.list does
     * not, the message carries the resource name of R.id.list.
     */
    override fun createBinding(): NoticeListBinding {
        val view = layoutInflater.inflate(R.layout.activity_notice_list, null, false)
        var missingId = R.id.empty
        val empty = ViewBindings.findChildViewById<ViewStub>(view, R.id.empty)
        if (empty != null) {
            missingId = R.id.list
            val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list)
            if (list != null) {
                val root = view as ConstraintLayout
                missingId = R.id.swipe_refresh
                val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipe_refresh)
                if (swipeRefresh != null) {
                    missingId = R.id.tv_update
                    val tvUpdate = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_update)
                    if (tvUpdate != null) {
                        return NoticeListBinding.bind(view)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    override fun initData() {
        if (context == null) return
        // A missing arguments bundle and a missing key both give 0.
        contentType = arguments?.getInt("KEY_IS_CONTENT", 0) ?: 0
        activity?.apply {
            // The callback ignores its first argument. A null notice makes every branch except
            // RECOMMEND_NEWS_NOTICE do nothing.
            adapter = NoticeAdapter(this) { _, notice, type ->
                when (type) {
                    NoticeActionType.NOTICE -> {
                        notice?.run {
                            when {
                                objType == ObjTypeEnum.New.type -> commentLauncher.launch(
                                    RepliesListActivity.createIntent(this@apply, objType, newsId, commentId, true)

                                )
                                // this.type is the notice's own type field, not the action type of
                                // the enclosing lambda. A notice whose objType equals
                                // ObjTypeEnum.New.type is caught by the branch above, even when
                                // its type is 4.
                                this.type == 4 -> {
                                    replyLauncher.launch(
                                        CommentListActivity.createIntent(this@apply, objType, newsId, false, false)
                                    )
                                }
                                else -> repository.onNoticeClick(objType, newsId)
                            }
                        }
                    }
                    NoticeActionType.NEWS -> {
                        notice?.run {
                            repository.onNoticeClick(objType, newsId)

                        }
                    }
                    NoticeActionType.MORE -> {
                        notice?.let {
                            // Each dialog gets a fresh handler pair bound to this notice, so both
                            // callbacks act on this row.
                            NoticeMoreDialog(it, NoticeActionHandler(this@NoticeListFragment,it), NoticeDismissHandler(this@NoticeListFragment,it)).showFragment(supportFragmentManager)
                        }
                    }
                    NoticeActionType.RECOMMEND_NEWS_NOTICE -> {
                        activity?.let {
                            val intent = Intent()
                            // Both branches use the same settings action. From Android O the
                            // package goes in the APP_PACKAGE extra, while older releases are
                            // given the app_package and app_uid extras instead.
                            when {
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                                    intent.putExtra(
                                        "android.provider.extra.APP_PACKAGE",
                                        it.packageName
                                    )
                                }
                                else -> {
                                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                                    intent.putExtra("app_package", it.packageName)
                                    intent.putExtra("app_uid", it.applicationInfo.uid)
                                }
                            }
                            settingsLauncher.launch(intent)
                        }
                    }
                }
            }
            binding?.let { binding ->
                binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this@apply, R.color.c5))
                // Swiping and tapping tv_update both reload from the first page.
                binding.swipeRefresh.setOnRefreshListener { loadNotices(true) }
                binding.list.addItemDecoration(
                    DividerItemDecoration(
                        requireContext(),
                        1.dp.toInt(),
                        ContextCompat.getColor(requireContext(), R.color.c3)
                    ).also {
                        // The predicate below recomputes indexOfFirst on every call. With the
                        // first divider at index 3, it returns false for positions 3 and 4. With
                        // no divider the index is -1, so only position 0 returns false.
                        it.secondaryColor = ContextCompat.getColor(requireContext(), R.color.c1)
                        // No divider right before or after the first divider item
                        it.drawPredicate = DividerItemDecoration.DividerPredicate { position ->
                            position != adapter?.items?.indexOfFirst { it is NoticeModel.NoticeDividerItem }
                                ?: -1 && position != (adapter?.items?.indexOfFirst { it is NoticeModel.NoticeDividerItem }
                                ?: -1) + 1
                        }
                    }
                )
                // With the item animator removed, setItems, removeItem and replaceItem change rows
                // without animation.
                binding.list.itemAnimator = null
                binding.list.adapter = adapter

                // Created only once, so a repeated initData keeps the same listener object.
                if (loadMoreHelper == null) {
                    loadMoreHelper = LoadMoreScrollListener("notice", {
                        // isRapidTap drops scroll-triggered loads that follow each other too
                        // quickly.
                        if (!isRapidTap()) {
                            loadNotices(false)
                        }
                    }, null).also { it.reset() }
                }
                loadMoreHelper?.let { helper ->
                    binding.list.addOnScrollListener(helper)
                }
            }
            // Loads the first page, which also zeroes the counter for this contentType before
            // updateCountLabel below reads it.
            loadNotices(true)
        }
        // This is reached even without an activity. When loadNotices(true) has just run, the
        // counter is 0, so the label keeps the hidden state loadNotices gave it.
        updateCountLabel()

    }
    override fun initListeners() {
        binding?.let { binding ->
            binding.tvUpdate.setOnDebouncedClick {
                loadNotices(true)
            }
        }
        // Each delivered list replaces the adapter content entirely. Stopping the spinner and
        // disarming autoload here pairs with loadNotices, which sets both.
        repository.noticeList.observe(this) { noticeList ->
            binding?.swipeRefresh?.isRefreshing = false
            loadMoreHelper?.autoLoadArmed = false
            val list = noticeList.toMutableList()

            // The recommendation header goes first only while NotificationUtils.areNotificationsEnabled() is false. onResume strips it
            // again once that flips.
            if (context != null && !NotificationUtils.areNotificationsEnabled()) {
                list.add(0, NoticeModel.RecommendNewsNotice(""))
            }
            adapter?.setItems(list)

            // Runs after setItems so that the count includes any header row just added.
            updateEmptyState()

        }
        // A null detail means the fetch failed, and only a toast is shown.
        repository.newsDetail.observe(this) { news ->
            if (news == null) {
                R.string.App_Content_loadingfailed.showToastRes()
                return@observe
            }
            activity?.let {
                NewsDetailNavigator.openNewsDetail(it, news)
            }
        }
        // One lazily created dialog is reused. The isShowing checks keep show and dismiss from
        // being called twice in a row.
        repository.loadingState.observe(this) { show ->
            if (show) {
                if (!loadingDialog().isShowing()) {
                    activity?.let { loadingDialog().showFragment(it.supportFragmentManager) }
                }
            } else {
                if (loadingDialog().isShowing()) {
                    loadingDialog().dismiss()
                }
            }
        }
        // Removes the deleted row, by the remind id the result carries. An index of -1 leaves the
        // adapter untouched.
        repository.clickResult.observe(this) { (remindId, status) ->
            if (status) {
                R.string.App_Common_Action_Success.showToastRes()
                lifecycleScope.launch {
                    adapter?.items?.let { items ->
                        val idx = items.indexOfFirst { it is NoticeModel.NoticeItem && it.notice.id == remindId }
                        val index = idx
                        if (index != -1) {
                            adapter?.removeItem(index)
                        }
                        // Dividers are trimmed on a copy, and the adapter is reset only when the
                        // size changed. For example, [RecommendNewsNotice, NoticeDividerItem] left
                        // after the last notice is removed becomes just the header.
                        val trimmed = adapter?.items?.toMutableList() ?: mutableListOf<NoticeModel>()
                        trimDividers(trimmed)
                        if (trimmed.size != adapter?.items?.size) adapter?.setItems(trimmed)
                    }
                }
            } else {
                R.string.App_Common_Action_Fail.showToastRes()
            }
        }

        // A successful refresh clears every row and shows the empty state without waiting for a
        // new page.
        repository.refreshing.observe(this) { status ->
            if (status) {
                R.string.App_Common_Action_Success.showToastRes()
                adapter?.setItems(emptyList<NoticeModel>())
                updateEmptyState()
            } else {
                R.string.App_Common_Action_Fail.showToastRes()
            }
        }

        // The value carries success first, then the commentId and replyId that identify the row to
        // mark as read.
        repository.pageState.observe(this) {
            if (it.first) {
                R.string.App_Common_Action_Success.showToastRes()
                lifecycleScope.launch {
                    // The inner lambda names its element item, so it still refers to the pageState
                    // value when commentId and replyId are compared.
                    adapter?.items?.let { items ->
                        val index = items.indexOfFirst { item -> item is NoticeModel.NoticeItem && item.notice.commentId == it.second && item.notice.replyId == it.third }
                        if (index != -1) { //未读转已读
                            val beforeItem = items[index] as? NoticeModel.NoticeItem
                            beforeItem?.let {
                                // apply calls markRead on the existing notice object, which is
                                // then wrapped in a new NoticeItem at the same index.
                                val notice = it.notice.apply { markRead() }
                                adapter?.replaceItem(NoticeModel.NoticeItem(notice), index)
                                trimDividers(items.toMutableList())
                            }
                        }
                    }
                }

            } else {
                R.string.App_Common_Action_Fail.showToastRes()
            }
        }
        // Any RefreshUserEvent reloads the list from the first page.
        val onRefreshUser: (RefreshUserEvent) -> Unit = {
            loadNotices(true)
        }
        // A null instance skips the subscription. Otherwise the subscription is tied to this
        // fragment's lifecycle and delivered on Dispatchers.Main.immediate.
        val eventHub = AppEventHubHolder.instance() as AppEventHub?
        eventHub?.observeEvent(
            this,
            RefreshUserEvent::class.java.name,
            Dispatchers.Main.immediate,
            false,
            onRefreshUser
        )
    }
    /**
     * Matches only NoticeItem rows whose notice has this newsId; every other row type yields
     * false.
     */
    class NewsIdMatcher(private val newsId: Long) : (NoticeModel) -> Boolean {
        override fun invoke(it: NoticeModel): Boolean {
            return it is NoticeModel.NoticeItem && it.notice.newsId == newsId
        }
    }
    /**
     * Same rule as NewsIdMatcher, keyed on commentId instead.
     */
    class CommentIdMatcher(private val commentId: Long) : (NoticeModel) -> Boolean {
        override fun invoke(it: NoticeModel): Boolean {
            return it is NoticeModel.NoticeItem && it.notice.commentId == commentId
        }
    }
    /**
     * A list holding only the recommendation header counts as empty. In that case the empty view
     * shows while the list stays visible so the header remains on screen. With zero items the list
     * is hidden.
     */
    fun updateEmptyState() {
        val binding = binding ?: return
        val isEmpty =
            adapter?.itemCount == 0 || (adapter?.itemCount == 1 && adapter?.items?.toMutableList()
                ?.first() is NoticeModel.RecommendNewsNotice)
        if (isEmpty) {
            if (emptyView == null) {
                binding.empty.setOnInflateListener { _, _ ->

                }
                emptyView = binding.empty.inflate()
            }
            emptyView?.isVisible = true
            binding.list.isVisible = adapter?.itemCount != 0
        } else {
            emptyView?.isVisible = false
            binding.list.isVisible = true
        }
    }

    /**
     * Edits the given list in place and returns nothing, so a caller must apply the result to the
     * adapter itself. For example, [NoticeDividerItem, NoticeItem, NoticeDividerItem] becomes
     * [NoticeItem].
     */
    fun trimDividers(list: MutableList<NoticeModel>) {
        if (list.isNotEmpty()) {
            // A lone header followed by a divider loses the divider here, because the checks after
            // this one only look at the two ends.
            if (list.size == 2 && list.first() is NoticeModel.RecommendNewsNotice && list[1] is NoticeModel.NoticeDividerItem) {
                list.removeAt(1)
            }
            if (list.first() is NoticeModel.NoticeDividerItem) {
                list.removeFirst()
            }
            if (list.last() is NoticeModel.NoticeDividerItem) {
                list.removeLast()
            }
        }
    }

    /**
     * When loadFirstPage is true, this resets the counter for contentType, hides the update label
     * and shows the spinner. Both paths arm autoload, which the noticeList observer disarms when
     * the page arrives.
     */
    private fun loadNotices(loadFirstPage: Boolean) {

        if (loadFirstPage) {
            if (contentType == 1) {
                commentCount = 0
            } else {
                replyCount = 0
            }
            binding?.tvUpdate?.isVisible = false
            binding?.swipeRefresh?.isRefreshing = true
        }

        loadMoreHelper?.autoLoadArmed = true
        repository.loadMoreNotice(contentType, loadFirstPage)
    }

    /**
     * Only ever shows the label; a zero count leaves its visibility as it was. With a count of 5,
     * the text is App_Posts_Toast formatted with "5".
     */
    fun updateCountLabel() {
        val binding = binding ?: return
        val count = if (contentType == 1) commentCount else replyCount
        if (count > 0) {
            binding.tvUpdate.isVisible = true
            binding.tvUpdate.text =
                getString(R.string.App_Posts_Toast, count.toString())
        }
    }

    /**
     * Created on first use and kept for the fragment's lifetime, so loadingState always shows and
     * dismisses the same instance.
     */
    private val viewModel: LoadingDialogFragment by lazy {
        LoadingDialogFragment()
    }

    private fun loadingDialog(): LoadingDialogFragment {
        return viewModel
    }
    /**
     * Registered in property initializers, which run during construction before the fragment is
     * created, as registerForActivityResult requires.
     */
    private val commentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCommentRemovedResult(it)
        }
    private val replyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onReplyResult(it)
        }
    private var settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSettingsResult(it)
        }

    private fun onSettingsResult(result: ActivityResult) {
    }

    override fun onResume() {
        super.onResume()
        UpEventUtils.logEvent("Home_Notice_Content_Show")
        // Without a context this is treated as NotificationUtils.areNotificationsEnabled() being true, so the header is stripped then
        // too.
        if ((if (context != null) NotificationUtils.areNotificationsEnabled() else true) && isAdded) {
            val adapter = adapter ?: return
            if (adapter.itemCount > 0) {
                val list = adapter.items!!.toMutableList()
                // Every RecommendNewsNotice row is dropped, and setItems runs only when at least
                // one was actually removed.
                val newList = ArrayList<NoticeModel>()
                list.forEach {
                    if (it !is NoticeModel.RecommendNewsNotice) newList.add(it)
                }
                if (list.size != newList.size) {
                    adapter.setItems(newList)
                }
            }

        }
    }
}
