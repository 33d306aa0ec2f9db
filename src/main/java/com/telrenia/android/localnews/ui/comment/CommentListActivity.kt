/*
 * Shows the paged comment list for one news item, loading pages through CommentListViewModel and
 * keeping the list in step with comment events from the app event bus. init reads the intent
 * extras, finishing at once when no news id is given, then wires the refresh spinner, list and
 * adapter; setupContent registers the observers and starts the first page load. loadComments uses
 * the view model's loading, page and hasNextPage fields as shared paging state, and the activity
 * reacts to commentsLiveData and commentCountData. updateCommentCount keeps a local total, posts
 * it on the bus, sets the toolbar title and hands the total to NewsCommentCountUpdate. Back press
 * either opens the news detail or returns whether the list was empty.
 */
package com.telrenia.android.localnews.ui.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.api.ApiHolder
import app.comment.CommentRequestFlow as CommentListRequest
import app.comment.CommentListViewModel
import app.comment.CommentListLoadJob as CommentPageLoad
import app.comment.CommentPopup
import app.comment.CommentRemoveJob
import app.comment.NewsCommentCountUpdate
import app.comment2.CommonEmptyView
import app.eventbus.EventBusHolder
import app.util.FormatUtils
import app.news.adapter.CommentListAdapter
import app.news.adapter.LoadMoreScrollListener
import app.news.repository.NewsRepository
import app.newsdetail.NewsDetailNavigator
import app.ui.base.BaseBindingActivity
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.core.eventbus.AddReplyEvent
import com.telrenia.android.localnews.core.eventbus.CommentLikeChangeEvent
import com.telrenia.android.localnews.core.eventbus.CommentListActivityUpdateCommentCountEvent
import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.core.eventbus.HiddenCommentEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivityCommentListBinding
import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CommentListActivity : BaseBindingActivity<ActivityCommentListBinding>() {

    /**
     * Created in init and still null before then; its show(objType, newsId) opens the comment
     * input from the write button and from updateEmptyView.
     */
    var commentAdapterHelper: CommentPopup? = null

    /**
     * Read from the intent with a default of 0; sent as the obj_type request parameter and
     * captured by the adapter when it is first created.
     */
    var objType = 0
    /**
     * Stays NO_ID (-1) until init reads the extra; loadComments returns early while it is NO_ID,
     * and bus events carrying any other news id are ignored.
     */
    var newsId = NO_ID
    /**
     * When true, updateEmptyView opens the comment input once after the first result, even if the
     * list has comments.
     */
    private var showSoftKeyboard = false
    private var openDetail = false
    /**
     * Filled in asynchronously by init, so it can still be null when back is pressed; the detail
     * screen is then skipped.
     */
    var news: News? = null

    val viewModel: CommentListViewModel by viewModels()

    /**
     * Required children are checked in the order action_line, action_write, cl_bottom, icon_edit,
     * list, swipe_refresh, with missingId moved forward before each lookup; if only list is
     * absent, the exception names the list id.
     */
    override fun createBinding(parent: ViewGroup?): ActivityCommentListBinding {
        val view = layoutInflater.inflate(
            R.layout.activity_comment_list,
            parent,
            false
        )
        // The id of the first required child that is missing is reported below
        var missingId = R.id.action_line
        val actionLine = ViewBindings.findChildViewById<View>(view, R.id.action_line)
        if (actionLine != null) {
            missingId = R.id.action_write
            val actionWrite = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.action_write)
            if (actionWrite != null) {
                missingId = R.id.cl_bottom
                val clBottom = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_bottom)
                if (clBottom != null) {
                    missingId = R.id.icon_edit
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon_edit) != null) {
                        missingId = R.id.list
                        val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list)
                        if (list != null) {
                            missingId = R.id.swipe_refresh
                            val swipeRefresh =
                                ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipe_refresh)
                            if (swipeRefresh != null) {
                                return ActivityCommentListBinding.bind(view)
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form of the id for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun init() {
        // All extras are read before the NO_ID check, so objType is already set when the lazy
        // adapter is first built further down.
        newsId = intent.getLongExtra(EXTRA_KEY_NEWS_ID, NO_ID)
        objType = intent.getIntExtra(EXTRA_KEY_NEWS_OBJ_TYPE, 0)
        openDetail = intent.getBooleanExtra(EXTRA_KEY_OPEN_DETAIL, false)
        showSoftKeyboard = intent.getBooleanExtra(EXTRA_KEY_SHOW_SOFT_KEYBOARD, false)
        if (newsId == NO_ID) {
            finish()
            return
        }

        // Runs on the IO dispatcher alongside the rest of setup; nothing here waits for it.
        lifecycleScope.launch(Dispatchers.IO) {
            news = NewsRepository(
                NewsDb.getInstance(NewsApplication.context)
            ).getNews(newsId)
        }
        setToolbarTitle(getString(R.string.App_Comment))

       commentAdapterHelper = CommentPopup(this,2)

        mToolbarBinding.actionRightMainMenu.visibility = View.GONE

        binding.apply {
            swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this@CommentListActivity, R.color.c5))
            // The spinner shows before the first page request is sent and is turned off when a
            // comments result arrives.
            swipeRefresh.isRefreshing = true

            // With no item animator, adapter changes redraw without change animations.
            list.itemAnimator = null
            // First use of the lazy listener, which is built with a CommentListRefreshAction for
            // this activity and reset once on creation.
            list.addOnScrollListener(followNewsHelper)
            list.adapter = adapter
        }
    }

    override fun setupContent() {
        // Each count from the view model replaces the local total, since set is true and inc is
        // ignored.
        viewModel.commentCountData.observe(this) {
            updateCommentCount(true, false, it)
        }
        // Every comments result stops the refresh spinner before loadComment runs in a coroutine
        // tied to this activity's lifecycle.
        viewModel.commentsLiveData.observe(this) {
            binding.swipeRefresh.isRefreshing = false
            lifecycleScope.launch {
                loadComment(this@CommentListActivity, it)
            }
        }
        // When the bus is null, no comment events are observed and the list only changes on
        // reload.
        EventBusHolder.bus()?.apply {
            observeEvent<AddCommentEvent>(
                this@CommentListActivity,
                AddCommentEvent::class.java.name,
                Dispatchers.Main.immediate,
                false
            ) {
                // Only comments added to this news item are inserted.
                if (it.commentInfo.newId == newsId) {
                    lifecycleScope.launch {
                        CommentListActivity.addComment(this@CommentListActivity, it)
                    }
                }
            }
            observeEvent<AddReplyEvent>(
                this@CommentListActivity,
                AddReplyEvent::class.java.name,
                Dispatchers.Main.immediate,
                false
            ) {
                if (it.replyInfo.newId == newsId) {
                    lifecycleScope.launch {
                        CommentListActivity.addReply(this@CommentListActivity, it)
                    }
                }
            }
            // Hidden and deleted comments are both handled by onCommentRemoved, which does the
            // same news id check.
            observeEvent<HiddenCommentEvent>(
                this@CommentListActivity,
                HiddenCommentEvent::class.java.name,
                Dispatchers.Main.immediate,
                false
            ) {
                onCommentRemoved(it.newsId, it.commentId, it.replyId)
            }
            observeEvent<DelCommentEvent>(
                this@CommentListActivity,
                DelCommentEvent::class.java.name,
                Dispatchers.Main.immediate,
                false
            ) {
                onCommentRemoved(it.newsId, it.commentId, it.replyId)
            }
            observeEvent<CommentLikeChangeEvent>(
                this@CommentListActivity,
                CommentLikeChangeEvent::class.java.name,
                Dispatchers.Main.immediate,
                false
            ) {
                if (it.newsId == newsId) {
                    lifecycleScope.launch {
                        CommentLikeChangeCoroutine(it, this@CommentListActivity)()
                    }
                }
            }
        }

        // Pull to refresh always restarts from page 1.
        binding.swipeRefresh.setOnRefreshListener {
            loadComments(true)
        }
        binding.actionWrite.setOnDebouncedClick {
            commentAdapterHelper?.show(objType, newsId)
        }

        loadComments(true)
    }

    private val followNewsHelper by lazy {
        LoadMoreScrollListener("followNews", CommentListRefreshAction(this), null).apply {
            reset()
        }
    }

    /**
     * Worked example: with page 3, hasNextPage true and no load running, a call with isFirst false
     * sets page to 4 and sends page_no=4; with isFirst true the page goes back to 1 and
     * hasNextPage to true. While a load is running, a first-page call still shows the spinner and
     * resets the scroll listener but sends no request.
     */
    fun loadComments(isFirst: Boolean) {
        if (newsId == NO_ID) {
            return
        }
        if (isFirst) {
            binding.swipeRefresh.isRefreshing = true
            followNewsHelper.reset()
        }
        val model = viewModel
        // A new page is requested only when no load is running and more pages may exist
        if (!model.loading && (isFirst || model.hasNextPage)) {
            // Set before the coroutine is launched, so a second call arriving before the load
            // finishes sends no duplicate request.
            model.loading = true
            if (isFirst) {
                model.page = 1
                model.hasNextPage = true
            } else {
                model.page++
            }
            val params = HashMap<String, String>()
            params["obj_type"] = objType.toString()
            params["news_id"] = newsId.toString()
            params["page_no"] = model.page.toString()
            // The request flow is built here on the caller's thread and handed to CommentPageLoad,
            // which runs on the IO dispatcher in the view model's scope.
            val commentFlow = ApiHolder.requestFlow { CommentListRequest(params)(it) }
            // The news id is copied into a local before the coroutine is launched, so the load job
            // receives the id from the time of the call.
            val id = newsId
            model.viewModelScope.launch(Dispatchers.IO) {
                CommentPageLoad(isFirst, model, id, commentFlow, params)
            }
        }
    }

    private fun onCommentRemoved(newsId: Long, commentId: Long, replyId: Long) {
        if (newsId == this.newsId) {
            lifecycleScope.launch {
                // Takes the reply id before the comment id.
                CommentRemoveJob(this@CommentListActivity, replyId, commentId)
            }
        }
    }

    /**
     * Shows the empty tip or the list depending on the adapter content, and opens the
     * comment input once if requested.
     */
    fun updateEmptyView() {
        // tipShown limits the automatic opening of the input to once per activity instance;
        // posting to the root view delays it until the current message has been handled.
        if (showSoftKeyboard && !tipShown) {
            tipShown = true
            binding.root.post {
                commentAdapterHelper?.show(objType, newsId)
            }
        }
        if (adapter.itemCount == 0) {
            // The empty view is built and attached to the root only on the first empty result and
            // then reused; bringing clBottom to the front keeps the bottom write bar above it.
            if (tipView == null) {
                tipView = CommonEmptyView(this).apply {
                    setTipTxt(R.string.App_commet_notexist)
                }
                tipView?.attachTo(binding.root)
                binding.clBottom.bringToFront()
            }
            tipView?.visibility = View.VISIBLE
            binding.list.visibility = View.GONE
            // An empty list opens the input once even when showSoftKeyboard was not requested.
            if (!tipShown) {
                tipShown = true
                binding.root.post {
                    commentAdapterHelper?.show(objType, newsId)
                }
            }
        } else {
            tipView?.visibility = View.GONE
            binding.list.visibility = View.VISIBLE
        }
    }

    val adapter by lazy {
        CommentListAdapter(objType, CommentActionHandler(this))
    }

    /**
     * Null until the list is first empty; onBackPressed reads its visibility, so the empty flag is
     * false if it was never shown.
     */
    private var tipView: CommonEmptyView? = null

    private var tipShown = false

    /**
     * With no arguments the total is incremented; set=true replaces it with count, and inc=false
     * decrements it, so 5 becomes 4.
     */
    fun updateCommentCount(set: Boolean = false, inc: Boolean = true, count: Int = -1) {
        if (set) {
            commentCount = count
        } else {
            if (inc) {
                commentCount++
            } else {
                commentCount--
            }
        }
        // The event is posted on every call, even when the total did not change.
        val newsCommentCountUpdateEvent = CommentListActivityUpdateCommentCountEvent(newsId, commentCount)
        EventBusHolder.bus()?.apply {
            channel(false).postEvent(
                CommentListActivityUpdateCommentCountEvent::class.java.name,
                newsCommentCountUpdateEvent
            )
        }
        // 0 shows only the singular label, 1 shows "1" before that label, and larger totals show
        // FormatUtils.formatCount(total) before the plural label.
        if (commentCount == 0) {
            setToolbarTitle(
                getString(R.string.App_Comment_Commentstotle_Odd)
            )
        } else if (commentCount == 1) {
            setToolbarTitle(
                "$commentCount ${getString(R.string.App_Comment_Commentstotle_Odd)}"
            )
        } else {
            setToolbarTitle("${FormatUtils.formatCount(commentCount)} ${getString(R.string.App_Comment_Commentstotle)}")
        }

        // Values are copied into locals before the IO coroutine is launched, so the update gets
        // the total from the time of this call.
        val model = viewModel
        val type = objType
        val id = newsId
        val total = commentCount
        model.viewModelScope.launch(Dispatchers.IO) {
            NewsCommentCountUpdate(type, model, id, total)
        }
    }

    private var commentCount = 0

    override fun onBackPressed() {
        // In this mode no result is set; finish runs whether or not the news item has loaded.
        if (openDetail) {
            news?.let {
                NewsDetailNavigator.startDetailActivity(
                    this,
                    it.id,
                    it.newsId,
                    null,
                    null,
                    "FromComment",
                    0,
                    true,
                    -1,
                    null,
                    forceType = "foryou"
                )
            }
            finish()
        } else {
            val intent = Intent().apply {
                // True only when the empty view exists and is visible.
                putExtra(RESULT_KEY_IS_EMPTY, tipView?.visibility == View.VISIBLE)
                putExtra(RESULT_KEY_NEWS_ID, newsId)
            }
            setResult(Activity.RESULT_OK, intent)
            super.onBackPressed()
        }
    }

    companion object {
        const val EXTRA_KEY_NEWS_ID = "extra_key_news_id"
        const val EXTRA_KEY_NEWS_OBJ_TYPE = "extra_key_news_obj_type"
        private const val EXTRA_KEY_SHOW_SOFT_KEYBOARD = "extra_key_show_soft_keyboard"
        private const val EXTRA_KEY_OPEN_DETAIL = "extra_key_open_detail"
        private const val RESULT_KEY_IS_EMPTY = "result_key_is_empty"
        private const val RESULT_KEY_NEWS_ID = "result_key_news_id"
        private const val NO_ID = -1L

        fun createIntent(
            context: Context,
            objType: Int,
            newsId: Long,
            showSoftKeyboard: Boolean = false,
            openDetail: Boolean = false
        ): Intent {
            val intent = Intent(context, CommentListActivity::class.java)
            if (context !is Activity) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so the flag is added only in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_KEY_NEWS_ID, newsId)
            intent.putExtra(EXTRA_KEY_NEWS_OBJ_TYPE, objType)
            intent.putExtra(EXTRA_KEY_SHOW_SOFT_KEYBOARD, showSoftKeyboard)
            intent.putExtra(EXTRA_KEY_OPEN_DETAIL, openDetail)
            return intent
        }

        /**
         * Unlike createIntent, openDetail defaults to true here, so back press opens the news
         * detail unless a caller passes false.
         */
        fun start(
            context: Context,
            objType: Int,
            newsId: Long,
            showSoftKeyboard: Boolean = false,
            openDetail: Boolean = true
        ) {
            context.startActivity(
                createIntent(context, objType, newsId, showSoftKeyboard, openDetail)
            )
        }
    }
}
