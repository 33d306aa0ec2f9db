/*
 * Builds a like/share bar in one of two layouts, picked by a styled attribute: a compact list row
 * with a report button, or a detail bar with like, share and comment actions plus an optional hot
 * comment card. bind stores a News and calls refresh, which redraws only from that object. The
 * click handlers change the News in place, then call refresh again. The nested LikeShareHelper
 * does the side work in background coroutines: saving to the local repository, pruning push lists,
 * posting bus events and calling the like and favourite APIs. The repository, helper and report
 * dialog live in the companion, shared by every instance.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.core.eventbus.FavorNewsEvent
import com.telrenia.android.localnews.network.req.CommonNewsIdReq
import app.api.UserCenter
import app.util3.showToastRes
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.ui.comment.CommentListActivity
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import app.network.ApiCaller
import app.news.repository.NewsRepository
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import push.PushDataSource
import app.dialog.NewsReportDialog
import com.telrenia.android.localnews.GlideApp
import app.util.ToastUtil as ToastHelper
import app.util3.UpEventUtils
import app.util3.NewsCoroutines.exceptionHandler
import app.util3.dpToPx
import app.util3.openShareApp
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R.styleable
import com.telrenia.android.localnews.kr.databinding.ViewLikeShareDetailBinding
import app.util.DisplayUtils.Companion.dp2px
import app.util.FormatUtils
import app.util.FormatUtils.Companion.formatTimeAgo
import com.telrenia.android.localnews.kr.databinding.ViewLikeShareBinding
import app.comment2.PopupDismissListener
import app.api.ApiHolder
import app.config.SessionHolder

class LikeShareView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    /**
     * State here is shared by every LikeShareView in the process; likeDao stays null until the
     * first updateLikeShare call creates it.
     */
    companion object {
        var likeDao: NewsRepository? = null
        val helper = LikeShareHelper()
        /**
         * One report dialog is reused for all views; showDialog dismisses it if it is visible
         * before pointing it at another news item.
         */
        var dialog = NewsReportDialog()

        /**
         * Does nothing when no news is bound. clickComment is true from the comment action and
         * false from the write box and hot comment card, and goes straight to
         * CommentListActivity.createIntent with the news' objType and newsId.
         */
        @JvmStatic
        fun openCommentList(view: LikeShareView, clickComment: Boolean) {
            view.news?.let {
                val c = view.context
                c.startActivity(CommentListActivity.createIntent(c, it.objType, it.newsId,
                    clickComment, false))
            }
        }
    }

    /**
     * The viewType value that also fills the hot comment card; any other non-zero viewType gets
     * the detail layout without it.
     */
    private val detailMode = 2
    private var viewType = 0
    var news: News? = null
    /**
     * Called after a like toggle has changed the News locally, before the upload finishes; bind
     * keeps an earlier listener when passed null.
     */
    var listener: OnLikeChangedListener? = null
    /**
     * Created on the first like in the detail layout and reused for every later one.
     */
    var popupWindow: PopupWindow? = null
    /**
     * Sent as the Loction parameter of like and share events; refresh sets it to NewsList or
     * NewsDetails by viewType.
     */
    var location = "NewsList"

    /**
     * Exactly one of simpleBinding and detailBinding is set, chosen in init by viewType; the other
     * stays null for the view's life.
     */
    private var simpleBinding: ViewLikeShareBinding? = null

    var detailBinding: ViewLikeShareDetailBinding? = null

    init {
        100.dpToPx()
        val ta = context.obtainStyledAttributes(attrs, styleable.LikeShareView)
        // Index 0 is the first attribute of the LikeShareView styleable; when it is absent the
        // default 0 selects the list layout, and any other value the detail layout.
        viewType = ta.getInteger(0, 0)
        ta.recycle()
        if (viewType == 0) {
            // Inflated with attachToRoot false and then added, so the layout becomes the child of
            // this ConstraintLayout that the binding's root refers to.
            val view = LayoutInflater.from(context).inflate(R.layout.view_like_share, this, false)
            addView(view)
            // Every child of the layout is required; a missing one fails right away
            val ivReport = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_report)
                ?: throw missingViewException(view, R.id.iv_report)
            val mediaIcon = ViewBindings.findChildViewById<AvatarView>(view, R.id.media_icon)
                ?: throw missingViewException(view, R.id.media_icon)
            val tvMediaName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_media_name)
                ?: throw missingViewException(view, R.id.tv_media_name)
            val tvTime = ViewBindings.findChildViewById<TextView>(view, R.id.tv_time)
                ?: throw missingViewException(view, R.id.tv_time)
            simpleBinding = ViewLikeShareBinding.bind(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.view_like_share_detail, this, false)
            addView(view)
            val actionComment = ViewBindings.findChildViewById<LinearLayout>(view, R.id.action_comment)
                ?: throw missingViewException(view, R.id.action_comment)
            val actionLike = ViewBindings.findChildViewById<LinearLayout>(view, R.id.action_like)
                ?: throw missingViewException(view, R.id.action_like)
            val actionLine = ViewBindings.findChildViewById<View>(view, R.id.action_line)
                ?: throw missingViewException(view, R.id.action_line)
            val actionShare = ViewBindings.findChildViewById<LinearLayout>(view, R.id.action_share)
                ?: throw missingViewException(view, R.id.action_share)
            val actionWrite = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.action_write)
                ?: throw missingViewException(view, R.id.action_write)
            val avatar = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.avatar)
                ?: throw missingViewException(view, R.id.avatar)
            val commentLayout = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.comment_layout)
                ?: throw missingViewException(view, R.id.comment_layout)
            val hotComment = ViewBindings.findChildViewById<TextView>(view, R.id.hot_comment)
                ?: throw missingViewException(view, R.id.hot_comment)
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ic_comment)
                ?: throw missingViewException(view, R.id.ic_comment)
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ic_hot)
                ?: throw missingViewException(view, R.id.ic_hot)
            val icLike = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ic_like)
                ?: throw missingViewException(view, R.id.ic_like)
            val icShare = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ic_share)
                ?: throw missingViewException(view, R.id.ic_share)
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon_edit)
                ?: throw missingViewException(view, R.id.icon_edit)
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.info)
                ?: throw missingViewException(view, R.id.info)
            val name = ViewBindings.findChildViewById<TextView>(view, R.id.name)
                ?: throw missingViewException(view, R.id.name)
            val textAvatar = ViewBindings.findChildViewById<TextView>(view, R.id.text_avatar)
                ?: throw missingViewException(view, R.id.text_avatar)
            val time = ViewBindings.findChildViewById<TextView>(view, R.id.time)
                ?: throw missingViewException(view, R.id.time)
            val tvComment = ViewBindings.findChildViewById<TextView>(view, R.id.tv_comment)
                ?: throw missingViewException(view, R.id.tv_comment)
            val tvLike = ViewBindings.findChildViewById<TextView>(view, R.id.tv_like)
                ?: throw missingViewException(view, R.id.tv_like)
            val tvShare = ViewBindings.findChildViewById<TextView>(view, R.id.tv_share)
                ?: throw missingViewException(view, R.id.tv_share)
            detailBinding = ViewLikeShareDetailBinding.bind(view)
        }

        // Click listeners go only on controls of the inflated layout; the report icon opens the
        // shared dialog marked as coming from a list.
        if (viewType == 0) {
            simpleBinding?.let {
                it.ivReport.setOnDebouncedClick {
                    news?.let { news ->
                        helper.showDialog(context, news, true)
                    }
                }
            }
        } else {
            detailBinding?.let {
                it.actionLike.setOnDebouncedClick { onLikeClick() }
                it.actionShare.setOnDebouncedClick { onShareClick() }
                it.actionComment.setOnDebouncedClick { openCommentList(this@LikeShareView, true) }
                it.actionWrite.setOnDebouncedClick { openCommentList(this@LikeShareView, false) }
                it.commentLayout.setOnDebouncedClick { openCommentList(this@LikeShareView, false) }
            }
        }
    }

    /**
     * Returns the exception rather than throwing it, so the init checks can throw it after the
     * elvis operator; the message carries the full resource name of the id.
     */
    private fun missingViewException(view: View, id: Int): NullPointerException {
        val resourceName = view.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Makes a new pill shape on each call (c5 fill, 22dp corners, 1dp c1 stroke), so the like and
     * comment badges never share one drawable.
     */
    private fun getBgDrawable(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(ContextCompat.getColor(context, R.color.c5))
        drawable.cornerRadius = 22.dpToPx()
        drawable.setStroke(1.dpToPx().toInt(), ContextCompat.getColor(context, R.color.c1))
        return drawable
    }

    /**
     * showCommentCount affects only this refresh; the like and share handlers later call
     * refresh(true).
     */
    fun bind(news: News, showCommentCount: Boolean = true, listener: OnLikeChangedListener? = null) {
        if (listener != null) {
            this.listener = listener
        }
        this.news = news
        refresh(showCommentCount)
    }

    /**
     * On a press inside the report icon's rectangle, the icon gets its ripple background first;
     * the event always goes on to super, so normal click handling still runs.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (viewType == 0 && ev != null && simpleBinding != null && ev.action == MotionEvent.ACTION_DOWN && Rect(
                simpleBinding!!.ivReport.left,
                simpleBinding!!.ivReport.top,
                simpleBinding!!.ivReport.right,
                simpleBinding!!.ivReport.bottom
            ).contains(ev.x.toInt(), ev.y.toInt())) {
            simpleBinding!!.ivReport.setBackgroundResource(R.drawable.ripple_c1)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only the detail layout has a comment badge, so the list layout returns at once. Zero hides
     * the badge with INVISIBLE, keeping its space; other counts are formatted by
     * FormatUtils.formatCount and get a pill sized to the measured text.
     */
    fun setCommentCount(commentCount: Int) {
        if (detailBinding == null) return
        if (commentCount == 0) {
            detailBinding!!.tvComment.visibility = INVISIBLE
        } else {
            detailBinding!!.tvComment.visibility = VISIBLE
            val likeString = FormatUtils.formatCount(commentCount)
            detailBinding!!.tvComment.text = likeString
            val rect = measureText(detailBinding!!.tvComment)
            val width = rect.width()
            val height = rect.height()
            val drawable = getBgDrawable().mutate()
            // Bounds are the text's ink width plus 10dp by its height plus 2dp; for example, text
            // measuring 40 by 20 px where 1dp is 3px gives 70 by 26.
            drawable.setBounds(0, 0, dp2px(10f) + width, dp2px(2f) + height)
            detailBinding!!.tvComment.background = drawable
            // Requests a new layout pass so the changed text and background are measured again.
            detailBinding!!.tvComment.requestLayout()
        }
    }

    /**
     * Acts only when news is bound. The popup check comes before the toggle, so the animation
     * plays only when a like is added, and only in the detail layout.
     */
    fun onLikeClick() {
        news?.let { news ->
            if (news.isLiked == 0) {
                if (viewType != 0 && detailBinding != null) {
                    val binding = detailBinding!!
                    try {
                        if (popupWindow == null) {
                            val inflate = LayoutInflater.from(context).inflate(R.layout.pop_like, null)
                            inflate.findViewById<LottieAnimationView>(R.id.lottie_view)
                                .addAnimatorListener(PopupDismissListener(this))
                            popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        }
                        // showAsDropDown places the popup below actionLike; the negative offset of
                        // its height plus 150dp lifts the popup's top to 150dp above the button's
                        // top.
                        popupWindow?.showAsDropDown(binding.actionLike, 0, -(binding.actionLike.height + 150.dpToPx().toInt()))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            UpEventUtils.logSubBehavior("Like_Click", "Loction", location)
            // Toggles the local state first: a liked item loses one like and gets isLiked 0,
            // otherwise it gains one and gets 1.
            if (news.liked()) {
                news.likeCountAdd(-1)
                news.isLiked = 0
            } else {
                news.likeCountAdd(1)
                news.isLiked = 1
            }
            // upLoadNewsLike reads liked() after the toggle, so it sends the new state. The save,
            // upload and redraw do not wait for the server.
            helper.updateLikeShare(news, true)
            helper.upLoadNewsLike(news)
            listener?.onLikeChanged(news)
            // Always shows the comment badge afterwards, even when bind was called with
            // showCommentCount false.
            refresh(true)
        }
    }

    /**
     * Acts only when news is bound. A shareable item is logged, handed to the share app and
     * counted; other items get a toast chosen by getCannotShareStatus.
     */
    fun onShareClick() {
        news?.let { news ->
            if (news.canShare()) {
                UpEventUtils.logEventParams(
                    "Share_Click",
                    "Loction",
                    location,
                    "NewsID",
                    news.newsId.toString(),
                    "KeyWord",
                    news.getReportKeyword()
                )
                openShareApp(context, news)
                // The count rises locally as soon as the share app is opened, then is saved,
                // recorded in the session and shown.
                news.shareCount++
             helper.updateLikeShare(news, true)
                SessionHolder.session?.recordShareNews(news.newsId, news.publishTime)
                refresh(true)
            } else {
                // Status 0 and 2 each have their own toast; any other status gives no feedback.
                when (news.getCannotShareStatus()) {
                    0 -> {
                        ToastHelper.showSingleLongToast(
                            NewsApplication.INSTANCE,
                            NewsApplication.INSTANCE.getString(R.string.App_Post_UderView)
                        )
                    }
                    2 -> {
                        ToastHelper.showSingleLongToast(
                            NewsApplication.INSTANCE,
                            NewsApplication.INSTANCE.getString(R.string.App_Post_NoPass)
                        )
                    }
                }
            }
        }
    }

    /**
     * Redraws from the bound News, or changes nothing when none is bound. The list layout shows
     * only time and media. The detail layout updates the like, share and comment badges, and the
     * hot comment card only when viewType equals detailMode.
     */
    fun refresh(showCommentCount: Boolean) {
        news?.let { news ->
            if (viewType == 0) {
                location = "NewsList"
                simpleBinding?.let {
                    // Color 0 is fully transparent, clearing any background set earlier.
                    it.root.setBackgroundColor(0)
                    it.tvTime.text = news.getPublish(context)

                    it.mediaIcon.setData(news, null, it.tvMediaName)
                }
            } else {
                if (viewType == detailMode) {
                    detailBinding?.let {binding ->
                        news.getHotCommentFromJson()?.let {
                            // Empty content hides the card with GONE, but the avatar, name and
                            // time inside it are still filled in.
                            if (!TextUtils.isEmpty(it.content)) {
                                binding.commentLayout.visibility = VISIBLE
                                binding.hotComment.text = it.content
                            } else {
                                binding.commentLayout.visibility = GONE
                            }

                            // A comment with an avatar URL loads it through Glide, and
                            // HotCommentAvatarListener sets the text avatar. A logged-in user
                            // without one gets a c6 background and the nameAsAvatar text. Anyone
                            // else gets the app logo on no background.
                            if (it.hasAvatar()) {
                                // Glide is bound to the application context, so the request is not
                                // tied to this view's lifecycle.
                                GlideApp.with(NewsApplication.INSTANCE).load(it.avatar)
                                    .placeholder(R.drawable.menu_icon_bg)
                                    .error(R.drawable.bg_header_1)
                                    .listener(HotCommentAvatarListener(it, binding))
                                    .into(binding.avatar)
                            } else if (it.isLogin()) {
                                binding.avatar.setBackgroundColor(ContextCompat.getColor(binding.avatar.context, R.color.c6))
                                if (it.hasUserName()) {
                                    binding.textAvatar.text = it.nameAsAvatar
                                }
                            } else {
                                binding.avatar.setBackgroundResource(0)
                                binding.avatar.setImageResource(R.drawable.ic_logo)
                            }

                            binding.name.text = it.userName

                            // showLocation 1 appends a middle dot and the city after the relative
                            // time; any other value shows the time alone.
                            if (it.showLocation == 1) {
                                binding.time.text = "${formatTimeAgo(binding.root.context, it.createTime)} · ${it.city}"
                            } else {
                                binding.time.text = "${formatTimeAgo(binding.root.context, it.createTime)}"
                            }
                        }
                    }
                }

                // Set after the hot comment block, so every non-zero viewType reports NewsDetails.
                location = "NewsDetails"
                detailBinding?.let {
                    if (news.liked()) {
                        it.icLike.setImageResource(R.drawable.ic_fabulous_selector)
                    } else {
                        it.icLike.setImageResource(R.drawable.ic_fabulous_normal)
                    }

                    // Zero likes hide the badge with INVISIBLE; other counts get a pill sized the
                    // same way as the comment badge in setCommentCount.
                    if (news.showLikeCount == 0) {
                        it.tvLike.visibility = INVISIBLE
                    } else {
                        it.tvLike.visibility = VISIBLE
                        val likeString = FormatUtils.formatCount(news.showLikeCount)
                        it.tvLike.text = likeString
                        val rect = measureText(it.tvLike)
                        val width = rect.width()
                        val height = rect.height()
                        val drawable = getBgDrawable().mutate()
                        drawable.setBounds(0, 0, dp2px(10f) + width, dp2px(2f) + height)
                        it.tvLike.background = drawable
                        it.tvLike.requestLayout()
                    }

                    // Items that cannot be shared dim the icon to 30% opacity and keep their
                    // current share text; a share count of 0 shows no number.
                    if (news.canShare()) {
                        it.icShare.alpha = 1f
                        if (news.shareCount == 0) {
                            it.tvShare.text = ""
                        } else {
                            it.tvShare.text = news.getFormatShare()
                        }
                    } else {
                        it.icShare.alpha = 0.3f
                    }
                    if (showCommentCount) {
                        setCommentCount(news.showCommentCount)
                    } else {
                        it.tvComment.visibility = INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * Returns the tight bounds of the view's current text drawn with its own paint, so the size
     * covers the glyphs, not the TextView's padding.
     */
    fun measureText(view: TextView): Rect {
        val rect = Rect()
        val str = view.text.toString()
        view.paint.getTextBounds(str, 0, str.length, rect)
        return rect
    }

    /**
     * Declared as a fun interface, so callers of bind can pass a lambda.
     */
    fun interface OnLikeChangedListener {
        fun onLikeChanged(news: News)
    }

    /**
     * Holds no state of its own; likeDao and the report dialog it uses live in the companion.
     */
    class LikeShareHelper {
        /**
         * Walks ContextThemeWrapper base contexts until it reaches an AppCompatActivity. The
         * activity case must come first because every Activity is itself a ContextThemeWrapper. An
         * application context or null yields null.
         */
        fun findFragmentManager(c: Context?): FragmentManager? {
            return when (c) {
                is AppCompatActivity -> {
                    c.supportFragmentManager
                }
                is ContextThemeWrapper -> {
                    findFragmentManager(c.baseContext)
                }
                else -> {
                    null
                }
            }
        }

        /**
         * The shared dialog's news is replaced for any context, but the dialog is shown only when
         * a FragmentManager is found. fromList sets from to list or menu.
         */
        fun showDialog(c: Context?, news: News, fromList: Boolean) {
            if (dialog.isVisible) {
                dialog.dismiss()
            }
            dialog.news = news
            c?.let {
                val fm = findFragmentManager(it)
                if (fm != null) {
                    dialog.fragmentManager = fm
                    dialog.from = if (fromList) "list" else "menu"
                    dialog.news?.let {
                        // The show is logged for New items with the from value and for Discuss
                        // items with a fixed Election_Post source. Post items and any other type
                        // log nothing.
                        when (it.objType) {
                            ObjTypeEnum.New.type -> {
                                UpEventUtils.logSubBehavior("Sum_NoneInterested_Dialog_Show", "From", dialog.from)
                            }
                            ObjTypeEnum.Post.type -> {
                            }
                            ObjTypeEnum.Discuss.type -> {
                                UpEventUtils.logSubBehavior(
                                    "Sum_NoneInterested_Dialog_Show",
                                    "From",
                                    "Election_Post"
                                )
                            }
                        }
                    }
                    dialog.showFragment(fm)
                }
            }
        }

        /**
         * Null news is ignored. The work runs in a new IO coroutine that is neither awaited nor
         * cancelled, so callers return at once; exceptionHandler receives failures that are not
         * caught.
         */
        fun updateLikeShare(news: News?, likeShare: Boolean) {
            if (news == null) return
            if (likeDao == null) {
                // Created on the first call and kept in the companion for every later one.
                likeDao = NewsRepository(NewsDb.getInstance(NewsApplication.INSTANCE))
            }
            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                likeDao?.insertUpdateNews(news)
                val newsId = news.newsId
                try {
                    // A liked or shared item is dropped from both push tracking lists; a failure
                    // here is logged and the event is still posted.
                    PushDataSource.normalPushNewsIds.remove(newsId)
                    // shownNews is replaced by a filtered copy rather than edited. The class lock
                    // stops two concurrent calls from both filtering the old list, which would
                    // lose one of the removals.
                    synchronized(LikeShareHelper::class.java) {
                        PushDataSource.shownNews = CopyOnWriteArrayList(PushDataSource.shownNews.filter { it.newsId != newsId })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val event = LikeShareEvent(news, likeShare)
                // Nothing is posted when the bus holder returns null; likeShare goes into the
                // event unchanged.
                val bus = EventBusHolder.getInstance() as EventBus?
                if (bus != null) {
                    bus.channel(false).post(LikeShareEvent::class.java.name, event)
                }
            }

        }

        /**
         * Adds [news] to the favourites, or takes it out when the server reports it is one already
         * (/api/user/checkCollection). On success the new favourite count goes to UserCenter,
         * FavorNewsEvent is posted and a toast says which it was. [fromList] tells a news list
         * from the article menu; both favour the same way.
         */
        fun toggleBookmark(c: Context?, news: News, fromList: Boolean) {
            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val req = CommonNewsIdReq(news.newsId, news.objType)
                // Anything but a response whose isFavor is 1, including a failed or empty check,
                // counts as not favoured, so the item is then collected.
                val isFavor = ApiCaller.request(ApiHolder) { it.checkCollection(req).firstOrNull() }
                    .response?.data?.isFavor == 1
                // The block receives the response of the collect or uncollect call; the local
                // favor row is deleted only in the uncollect case.
                ApiCaller.collectResult(ApiHolder, ApiCaller.requestFlow(ApiHolder) {
                    if (isFavor) it.uncollectNews(req) else it.collectNews(req)
                }) { resp ->
                    if (isFavor) NewsDb.getInstance(NewsApplication.INSTANCE).getSavedNewsDao().deleteByTypeAndIds("favor", listOf(news.newsId))
                    UserCenter.setFavorCount(resp.favorCount)
                    (EventBusHolder.get() as EventBus?)?.channel(false)
                        ?.post(FavorNewsEvent::class.java.name, FavorNewsEvent(1))
                    // UI work moves to the main thread. In a NewsDetailActivity, setShareEnabled
                    // gets true after collecting and false after removing, and the toast names the
                    // action taken.
                    withContext(Dispatchers.Main) {
                        (c as? NewsDetailActivity)?.let { NewsDetailActivity.setShareEnabled(it, !isFavor) }
                        showToastRes(if (isFavor) R.string.App_CancelCollected else R.string.App_Favor_Success)
                    }
                }
            }
        }

        /**
         * Sends the current like state in the background; the result is not read.
         */
        fun upLoadNewsLike(news: News) {
            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                val map = hashMapOf<String, String>()
                map["obj_type"] = news.objType.toString()
                map["news_id"] = news.newsId.toString()
                // Runs after onLikeClick's toggle: a news now liked sends cancel 0, one just
                // unliked sends cancel 1.
                map["cancel"] = if (news.liked()) "0" else "1"
                // Each call makes a new random UUID, so every upload carries a distinct client_id.
                map["client_id"] = UUID.randomUUID().toString()
                ApiCaller.request(ApiHolder) {
                    it.likeNews(map)
                }
            }
        }
    }
}
