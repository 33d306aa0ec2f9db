/*
 * Shows one root comment and its replies in a paged list. It is started through createIntent,
 * whose extras init reads back, and it closes at once if the news or comment id is missing.
 * loadReplies runs ReplyListLoader on the IO dispatcher for the current page, and the observer in
 * setupContent renders each delivery from the view model's replyListLiveData. Page 1 rebuilds the
 * list with the root first, and later pages append to it. Event-bus observers keep the rows in
 * step with added, hidden, deleted and liked comments. Leaving returns the comment id and whether
 * only the root remained.
 */
package com.telrenia.android.localnews.ui.comment

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseBindingActivity
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import com.telrenia.android.localnews.core.eventbus.AddReplyEvent
import com.telrenia.android.localnews.core.eventbus.CommentLikeChangeEvent
import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.core.eventbus.HiddenCommentEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.CommentModel
import com.telrenia.android.localnews.network.rsp.comment.Comment
import com.telrenia.android.localnews.kr.databinding.ActivityRepliesListBinding
import app.dialog.DelCommentDialog as DeleteCommentDialog
import app.dialog.ReportCommentDialog
import app.util.FormatUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.news.adapter.CommentAdapter
import app.comment.ReplyListLoader
import app.news.adapter.LoadMoreScrollListener
import com.telrenia.android.localnews.ui.comment.ReplyActionListener
import app.comment.CommentLikeHelper
import app.comment.CommentPopup
import app.comment.RepliesListModel
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import app.comment2.CommonEmptyView

class RepliesListActivity : BaseBindingActivity<ActivityRepliesListBinding>() {

    companion object {
        /**
         * Delegates to createIntent, so isFormRemind keeps its default of false.
         */
        fun start(context: Context,newsObjType:Int, newsId: Long, commentId: Long) {
            context.startActivity(createIntent(context,newsObjType,newsId, commentId))
        }

        /**
         * Each extra key written here is read back under the same name in init.
         */
        fun createIntent(
            context: Context,
            newsObjType:Int,
            newsId: Long,
            commentId: Long,
            isFormRemind: Boolean = false
        ): Intent {
            return Intent(context, RepliesListActivity::class.java).apply {
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context such as an application or service context.
                if (context !is Activity) {
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra("extra_key_news_id", newsId)
                putExtra("extra_key_news_obj_type", newsObjType)
                putExtra("extra_key_comment_id", commentId)
                putExtra("extra_key_is_from_remind", isFormRemind)
            }
        }

    }

    /**
     * Created in init and shown by actionWrite, which only opens it once the root comment has
     * loaded.
     */
    var replyInput: CommentPopup? = null
    /**
     * Read from the intent and passed unchanged to every ReplyListLoader call.
     */
    var isFromRemind = false
    /**
     * Created on first need and then reused; onBackPressed reports its visibility as the empty
     * flag.
     */
    var emptyView: CommonEmptyView? = null
    /**
     * Root comment, set only when page 1 arrives; while it is null, the write and like buttons do
     * nothing.
     */
    var comment: Comment? = null

    /**
     * Each load-more trigger advances page and fetches it, unless viewModel.needRefresh is set;
     * loadReplies(true) resets the listener so paging starts over.
     */
    private val loadMoreListener by lazy {
        LoadMoreScrollListener("RepliesListActivity", {
            if (!viewModel.needRefresh) {
                page += 1
                loadReplies()
            }
        }, null).apply {
            reset()
        }
    }
    val viewModel by viewModels<RepliesListModel>()
    /**
     * Lazy, so newsObjType is read on first access, at the adapter assignment in init after the
     * extras are parsed.
     */
    val adapter by lazy {
        CommentAdapter(newsObjType, ReplyActionListener(this) as (View, Any?, app.ui.base.ClickEvent) -> Unit)
    }

    /**
     * -1 marks a missing extra; init finishes the activity if newsId or commentId keeps it.
     */
    var newsId = -1L
    var newsObjType = 0
    var commentId = -1L
    /**
     * 1-based. A value of 1 makes the observer clear the rows and re-add the root comment.
     */
    var page = 1
    var isFirstLoad = true

    override fun init() {
        newsId = intent.getLongExtra("extra_key_news_id", -1)
        commentId = intent.getLongExtra("extra_key_comment_id", -1)
        newsObjType = intent.getIntExtra("extra_key_news_obj_type", 0)
        isFromRemind = intent.getBooleanExtra("extra_key_is_from_remind", false)
        // Returns straight after finish, so none of the views below are wired for an invalid
        // launch.
        if (newsId == -1L || commentId == -1L) {
            finish()
            return
        }
        UpEventUtils.logSubBehavior("Comment_Showmore_Click","ObjType",newsObjType.toString())
        setToolbarTitle(getString(R.string.App_Comment_Reply))
        replyInput = CommentPopup(this, 2)

        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.c5))
        // Shows the spinner right away; the observer turns it off when data arrives.
        binding.swipeRefresh.isRefreshing = true
        // With no item animator, the full notifyDataSetChanged refreshes below do not animate
        // rows.
        binding.list.itemAnimator = null
        binding.list.addOnScrollListener(loadMoreListener)
        // Once the top comment scrolls away, show the pinned header and collapse its text
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Position 0 is the root row. When it scrolls off, the pinned header appears collapsed
            // to two lines; when it returns, the header hides.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager == null || layoutManager !is LinearLayoutManager) {
                    return
                } else {
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    if (firstVisibleItemPosition != 0) {
                        // Skips the reset while the header is already showing, so a user's expand
                        // is not collapsed again on every scroll event.
                        if (binding.flyTop.visibility == View.VISIBLE) return
                        binding.flyTop.visibility = View.VISIBLE
                        binding.layoutTop.tvContent.maxLines = 2
                        binding.ivFold.setImageResource(R.drawable.icon_line_arrow_lower_small)
                    } else {
                        binding.flyTop.visibility = View.GONE
                    }
                }
            }
        })
        binding.list.adapter = adapter
        // Int.MAX_VALUE means expanded, and any other value counts as collapsed. For example, from
        // 2 lines a tap goes to Int.MAX_VALUE with the up arrow, and a second tap goes back to 2.
        binding.ivFold.setOnDebouncedClick {
            if (binding.layoutTop.tvContent.maxLines == Int.MAX_VALUE) {
                binding.layoutTop.tvContent.maxLines = 2
                binding.ivFold.setImageResource(R.drawable.icon_line_arrow_lower_small)
            } else {
                binding.layoutTop.tvContent.maxLines = Int.MAX_VALUE
                binding.ivFold.setImageResource(R.drawable.icon_line_arrow_upper_small)
            }
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        // The flag is true only when emptyView exists and is visible; a never-created view reports
        // false.
        if (emptyView?.visibility == View.VISIBLE) {
            intent.putExtra("result_key_is_empty", true)
        } else {
            intent.putExtra("result_key_is_empty", false)
        }
        intent.putExtra("result_key_comment_id", commentId)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun createBinding(parent: ViewGroup?): ActivityRepliesListBinding =
        ActivityRepliesListBinding.inflate(layoutInflater, parent, false)

    override fun setupContent() {

        // Every delivery stops the spinner. A null list is handed to RepliesLoadCoroutine, and the
        // method returns.
        viewModel.replyListLiveData.observe(this) { replyList ->
            binding.swipeRefresh.isRefreshing = false
            lifecycleScope.launch {
                val detail = replyList ?: return@launch RepliesLoadCoroutine(null, this@RepliesListActivity)()
                val datas = arrayListOf<CommentModel>()
                if (page == 1) {
                    comment = detail.comment
                    comment?.let { bindComment(it) }
                    datas.add(CommentModel.CommentMain(detail.comment))
                    // Clearing happens after the root was put into the separate datas list, so
                    // after addAll the root sits at index 0.
                    adapter.comments.clear()
                }
                detail.list.forEach { item ->
                    datas.add(CommentModel.CommentSecondary(item))
                }
                adapter.comments.addAll(datas)
                adapter.notifyDataSetChanged()
                // Example: page 1 with zero replies leaves one CommentMain row, so the empty view
                // is shown. Any reply row hides it.
                if (adapter.comments.size == 1 && (adapter.comments[0] is CommentModel.CommentMain)) {
                    if (emptyView == null) {
                        // Added to the root layout only once; later empty states just toggle
                        // visibility.
                        emptyView = CommonEmptyView(this@RepliesListActivity).apply {
                            binding.root.addView(this)
                        }
                    }
                    emptyView?.visibility = View.VISIBLE
                } else {
                    emptyView?.visibility = View.GONE
                }
                isFirstLoad = false
            }
        }

        (EventBusHolder.get() as EventBus?)?.observeEvent<AddReplyEvent>(
            this, AddReplyEvent::class.java.name, Dispatchers.Main.immediate, false
        ) {
            // Index 1 places the new reply directly under the root row at index 0, ahead of older
            // replies.
            adapter.comments.add(1, CommentModel.CommentSecondary(it.replyInfo))
            adapter.notifyDataSetChanged()
            emptyView?.visibility = View.GONE
        }

        (EventBusHolder.get() as EventBus?)?.observeEvent<HiddenCommentEvent>(
            this, HiddenCommentEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { hiddenCommentEvent ->
            lifecycleScope.launch {
                HiddenReplyHandleCoroutine(hiddenCommentEvent, this@RepliesListActivity)()
                // Hiding the root itself leaves nothing to show, so the activity returns is-empty
                // and finishes.
                if (commentId == hiddenCommentEvent.commentId) {
                    val intent = Intent()
                    intent.putExtra("result_key_is_empty", true)
                    intent.putExtra("result_key_comment_id", commentId)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }

        (EventBusHolder.get() as EventBus?)?.observeEvent<DelCommentEvent>(
            this, DelCommentEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { delCommentEvent ->
            lifecycleScope.launch {
                DeleteReplyHandler(delCommentEvent, this@RepliesListActivity)()
                run {
                    // Deleting the last reply leaves only the root row, which brings up the same
                    // empty state as an empty first page.
                    if (adapter.comments.size == 1 && adapter.comments[0] is CommentModel.CommentMain) {
                        if (emptyView == null) {
                            emptyView = CommonEmptyView(this@RepliesListActivity).apply {
                                binding.root.addView(this)
                            }
                        }
                        emptyView?.visibility = View.VISIBLE
                    }
                }
                // Deleting the root returns the same result as hiding it and closes the screen.
                if (delCommentEvent.commentId == commentId) {
                    val intent = Intent()
                    intent.putExtra("result_key_is_empty", true)
                    intent.putExtra("result_key_comment_id", commentId)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }

        (EventBusHolder.get() as EventBus?)?.observeEvent<CommentLikeChangeEvent>(
            this, CommentLikeChangeEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { commentLikeChangeEvent ->
            lifecycleScope.launch {
                // The root comment (with the bottom like bar) or the matching reply row.
                LikeChangeHandler(commentLikeChangeEvent, this@RepliesListActivity)()
            }
        }

        // Pairs with the like click: the button stays disabled while the animation plays and is
        // re-enabled when it ends.
        binding.animLike.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
            }
            override fun onAnimationEnd(animation: Animator) {
                binding.actionLike.isEnabled = true
                binding.animLike.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator) {
            }
            override fun onAnimationRepeat(animation: Animator) {}})
        // Pull-to-refresh restarts from page 1 and resets load-more.
        binding.swipeRefresh.setOnRefreshListener {
            loadReplies(true)
        }
        binding.actionWrite.setOnDebouncedClick {
            // The popup is given the root's content and author name, so the reply is shown against
            // the comment being answered.
            comment?.let { current ->
                replyInput?.show(
                    newsObjType,
                    newsId,
                    commentId,
                    current.content,
                    current.userName
                )
            }
        }

        // The animation plays only on an unliked-to-liked change. The helper then receives the
        // inverted like state, so the same button both likes and unlikes.
        binding.actionLike.setOnDebouncedClick{
            comment?.let { current ->
                if (!current.isLike()){
                    binding.animLike.visibility = View.VISIBLE
                    binding.animLike.playAnimation()
                    binding.actionLike.isEnabled = false
                }
                CommentLikeHelper.updateCommentLikeStatus(
                    newsObjType,
                    current, !current.isLike())
            }
        }
        binding.actionMenu.setOnDebouncedClick {
            // Only isSelf == 1 gets the delete dialog; any other value, or a null comment, gets
            // the report dialog.
            if (comment?.isSelf == 1) {
                DeleteCommentDialog(
                    newsObjType,
                    newsId,
                    commentId,
                    0,
                ).showFragment(supportFragmentManager)
            } else {
                ReportCommentDialog(
                    newsObjType,
                    newsId,
                    commentId,
                    0).showFragment(supportFragmentManager)
            }
        }
        // First load at page 1, issued after every observer above is registered.
        loadReplies(true)
    }

    /**
     * Refreshes the bottom like bar from the root comment. A likeCount of 0 hides the count
     * instead of showing a zero.
     */
    fun bindComment(comment: Comment) {
        binding.icLike.setImageResource(
            if (comment.isLike()) {
                R.drawable.ic_fabulous_selector
            } else {
                R.drawable.ic_fabulous_normal
            }
        )
        binding.tvLike.text = FormatUtils.formatCount(comment.likeCount)
        binding.tvLike.visibility =
            if (comment.likeCount == 0) View.GONE else View.VISIBLE
    }

    /**
     * With isFirst set, it resets page to 1 and clears the load-more state; otherwise it fetches
     * whatever page load-more advanced to. Results come back through replyListLiveData, not
     * through a return value.
     */
    fun loadReplies(isFirst: Boolean = false) {
        if (isFirst) {
            binding.swipeRefresh.isRefreshing = true
            loadMoreListener.reset()

            page = 1
        }
        lifecycleScope.launch(Dispatchers.IO) { ReplyListLoader(page, viewModel, newsId, commentId, newsObjType, isFromRemind).load() }
    }
}
