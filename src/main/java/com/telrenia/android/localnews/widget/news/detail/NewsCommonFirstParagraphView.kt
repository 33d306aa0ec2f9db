/*
 * Fills the opening block of a news detail page: title, publish time, media source icon and name,
 * a follow button, and an optional AI summary with a privacy link and an ad slot. The constructor
 * inflates the layout, checks that every required child exists, and builds the binding. bind()
 * fills the content and sets click handlers that pass the view, the News and a ClickEvent to the
 * caller's lambda. Source info comes either from the News itself or from a repository lookup on
 * the IO dispatcher, which is then applied on the main thread. The scroll listener field is shared
 * by bind(), onAttachedToWindow() and onDetachedFromWindow().
 */
package com.telrenia.android.localnews.widget.news.detail

import app.ads3.AdHelper as NativeAdLoader
import android.app.KeyguardManager
import android.content.Context
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.kr.databinding.ItemNewsCommonFirstParagraphBinding
import app.dialog.AiSummaryReportDialog
import drawable.PlaceholderDrawable as AdPlaceholderDrawable
import app.ui.base.ClickEvent
import app.util3.DeviceUtils as KeyguardUtils
import com.telrenia.android.localnews.GlideApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.readsource.PrivacyTermsClickListener
import app.readsource.SingletonFactory
import app.readsource.VisibilityScrollListener
import app.newsdetail.NewsDetailNavigator
import app.api.UserCenter
import app.util3.UpEventUtils
import app.util3.createClickableLinkSpan
import app.util3.dpToPx
import app.util3.getScreenSize
import app.util3.setOnDebouncedClick
import app.util3.setTextSizeAndSpacing
import app.util3.setupTextCopyMenu

class NewsCommonFirstParagraphView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    /**
     * Assigned once at the end of init, only after every required child has been found.
     */
    val binding: ItemNewsCommonFirstParagraphBinding

    init {

        // Inflated with attachToRoot false and then added by hand, so the layout root becomes the
        // single child of this ConstraintLayout.
        val root = LayoutInflater.from(context).inflate(
            R.layout.item_news_common_first_paragraph,
            this,
            false
        )
        addView(root)
        // Each of these vals is declared without a value and assigned exactly once in its run
        // block below, which Kotlin's definite-assignment rules allow.
        val actionFollow: TextView
        val aiFeedback: AppCompatImageView
        val aiSummary: LinearLayout
        val chatBot: LottieAnimationView
        val layoutAd: LinearLayout
        val mediaLayout: ConstraintLayout
        val newTime: TextView
        val newsTitle: TextView
        val privacy: TextView
        val sourceIcon: ShapeableImageView
        val sourceName: TextView
        val splitLine: View
        val summary: TextView
        // Every child must exist; the first missing one fails with its resource name
        run {
            val id = R.id.action_follow
            actionFollow = ViewBindings.findChildViewById(root, id)
                ?: missingView(root, id)
        }
        run {
            val id = R.id.ai_feedback
            aiFeedback = ViewBindings.findChildViewById(root, id)
                ?: missingView(root, id)
        }
        run {
            val id = R.id.ai_summary
            aiSummary = ViewBindings.findChildViewById(root, id)
                ?: missingView(root, id)
        }
        run {
            val id = R.id.chat_bot
            chatBot = ViewBindings.findChildViewById(root, id)
                ?: missingView(root, id)
        }
        run {
            val id = R.id.layout_ad
            layoutAd = ViewBindings.findChildViewById(root, id)
                ?: missingView(root, id)
        }
        run {
            val id = R.id.media_layout
            mediaLayout = ViewBindings.findChildViewById(root, id)
                ?: missingView(root, id)
        }
        run {
            val id = R.id.new_time
            newTime = ViewBindings.findChildViewById(root, id)
                ?: missingView(root, id)
        }
        run {
            val id = R.id.news_title
            newsTitle = ViewBindings.findChildViewById(root, id)
                ?: missingView(root, id)
        }
        run {
            val id = R.id.privacy
            privacy = ViewBindings.findChildViewById(root, id)
                ?: missingView(root, id)
        }
        run {
            val id = R.id.source_icon
            sourceIcon = ViewBindings.findChildViewById(root, id)
                ?: missingView(root, id)
        }
        run {
            val id = R.id.source_name
            sourceName = ViewBindings.findChildViewById(root, id)
                ?: missingView(root, id)
        }
        run {
            val id = R.id.split_line
            splitLine = ViewBindings.findChildViewById(root, id)
                ?: missingView(root, id)
        }
        run {
            val id = R.id.summary
            summary = ViewBindings.findChildViewById(root, id)
                ?: missingView(root, id)
        }
        // Binds to the same root the checks above ran on, so a missing view has already thrown
        // before this line runs.
        binding = ItemNewsCommonFirstParagraphBinding.bind(root)
    }

    /**
     * The dialog is fetched on the first aiFeedback click and reused for every later click. The
     * cast throws ClassCastException if the factory returns a different type.
     */
    private val aiSummaryReportDialogLazy: Lazy<AiSummaryReportDialog> =
        lazy { SingletonFactory.instance() as AiSummaryReportDialog }
    private val aiSummaryReportDialogFragment: AiSummaryReportDialog
        get() = aiSummaryReportDialogLazy.value

    /**
     * Returning Nothing lets this call sit on the right of an elvis, so each lookup above still
     * has its non-null view type.
     */
    private fun missingView(root: View, id: Int): Nothing {
        throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(id)
        )
    }

    /**
     * An empty mediaHomeUrl triggers a repository lookup by mediaId, which runs only when the
     * context is a FragmentActivity. Otherwise the icon and name come straight from the News. The
     * follow state is refreshed only in the second case.
     */
    fun fillMediaSourceInfo(news: News) {
        if (TextUtils.isEmpty(news.mediaHomeUrl)) {
            (context as? FragmentActivity)?.run {
                // The coroutine runs in the activity's lifecycleScope, so it is cancelled when the
                // activity is destroyed. The fetch runs on IO and the view updates run on Main.
                lifecycleScope.launch(Dispatchers.IO) {
                    val media = NewsDetailNavigator.newsRepository.getMediaInfo(news.mediaId)
                    withContext(Dispatchers.Main) {
                        // A null media result leaves the current icon and name as they are.
                        if (media != null && this@NewsCommonFirstParagraphView.context != null) {
                            // Glide is given the application context, so the request is not tied
                            // to the activity's lifecycle. The placeholder shows until the icon
                            // loads.
                            GlideApp.with(NewsApplication.getAppContext())
                                .load(media.iconUrl)
                                .placeholder(R.drawable.menu_icon_bg)
                                .into(binding.sourceIcon)
                            binding.sourceName.text = media.mediaName
                        }
                    }
                }
            }
        } else {
            GlideApp.with(NewsApplication.getAppContext())
                .load(news.mediaIconUrl)
                .placeholder(R.drawable.menu_icon_bg)
                .into(binding.sourceIcon)
            binding.sourceName.text = news.mediaName
            updateFollowState(news)
        }
    }

    /**
     * Only followed == 1 shows the Following label in t4. Any other value, including 0, shows
     * Follow in c5.
     */
    fun updateFollowState(it: News) {
        if (it.followed == 1) {
            binding.actionFollow.text = binding.actionFollow.context.getString(R.string.App_Following)
            binding.actionFollow.setTextColor(ContextCompat.getColor(binding.actionFollow.context, R.color.t4))
        } else {
            binding.actionFollow.text = binding.actionFollow.context.getString(R.string.App_Common_Follow)
            binding.actionFollow.setTextColor(ContextCompat.getColor(binding.actionFollow.context, R.color.c5))
        }
    }

    var nativeAdHolder: NativeAdLoader.NativeAdHolder? = null
    /**
     * Any listener from an earlier bind is removed and cleared first, so a reused view never
     * stacks listeners. A new listener is created only on the AI summary plus ad path.
     */
    fun bind(news: News, index: Int, onClickLister: (View, Any, ClickEvent) -> Unit) {
        visibilityScrollListener?.let { viewTreeObserver.removeOnScrollChangedListener(it) }
        visibilityScrollListener = null
        if (news.hasAiSummary()) {
            val privacyContext = binding.root.context
            // The link part is placed into the base string, then found again with indexOf. For
            // example, if the part is 7 characters long and lands at index 10, the span covers 10
            // to 17. If indexOf returns -1, plain text with no link is shown.
            var privacyContentPart = privacyContext.getString(R.string.App_Ai_Privacy_Content)
            val privacyText = privacyContext.getString(R.string.App_Ai_Privacy_Base, privacyContentPart)
            val ssb = SpannableString(privacyText)
            val startIndex = privacyText.indexOf(privacyContentPart)
            // LinkMovementMethod is needed for the clickable span to receive touches.
            binding.privacy.movementMethod = LinkMovementMethod.getInstance()
            if (startIndex >= 0) {
                ssb.setSpan(
                    createClickableLinkSpan(
                        privacyContext, PrivacyTermsClickListener(privacyContext)
                    ),
                    startIndex,
                    startIndex + privacyContentPart.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.privacy.text = ssb
            } else {
                binding.privacy.text = privacyText
            }
            binding.aiSummary.visibility = View.VISIBLE
            UpEventUtils.logEvent2("Sum_NewsDetail_AI_Show")
            binding.summary.text = news.summary
            // The result is null when getUserPower() returns null. The check `!= true` treats null
            // the same as a non-VIP user.
            val isPremium = UserCenter.getUserPower()?.isVip()
            // The ad slot is only prepared for non-VIP users while the keyguard check is false
            if (isPremium != true && !KeyguardUtils.isLocked(
                    NewsApplication.getAppContext()
                        .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                )
            ) {
                    // Full width minus 18dp margins each side, height from a 1.91:1 ratio plus 100dp
                    val point = getScreenSize(context)
                    // Worked example: a screen 1080 px wide at density 3 gives a margin of 54 px,
                    // so contentWidth is 1080 - 108 = 972. Then 972 / 1.91 ≈ 508.9, plus 300 gives
                    // a height of about 808 px.
                    val contentWidth = point.x - dpToPx(18) * 2
                    val height = (contentWidth / 1.91f + dpToPx(100)).toFloat()
                    // The existing layout params object is changed in place; the new size applies
                    // when the slot is next laid out.
                    val lp = binding.layoutAd.layoutParams
                    lp.height = height.toInt()
                    lp.width = contentWidth.toInt()
                    binding.layoutAd.background =
                        AdPlaceholderDrawable(binding.layoutAd.context)
                    visibilityScrollListener?.run {
                        binding.layoutAd.viewTreeObserver.removeOnScrollChangedListener(
                            this
                        )
                    }
                    // The listener is registered on this view's tree observer, so it is called on
                    // scroll changes anywhere in the hierarchy. onAttachedToWindow re-registers it
                    // and onDetachedFromWindow removes it.
                    val loc = Rect()
                    visibilityScrollListener =
                        VisibilityScrollListener(this, loc)
                    viewTreeObserver.addOnScrollChangedListener(
                        visibilityScrollListener
                    )
                }
        } else {
            // Without a summary the block is hidden, and the listener field stays null from the
            // reset at the top of bind().
            binding.aiSummary.visibility = View.GONE
        }
        // The title size depends on the index passed to bind().
        setTitleSize(index)
        binding.newsTitle.text = news.title
        binding.newsTitle.setupTextCopyMenu(news)
        binding.newTime.text = news.getPublish(context)
        fillMediaSourceInfo(news)
        // The handlers are replaced on every bind, so each one captures the News most recently
        // bound.
        binding.actionFollow.setOnDebouncedClick {
            onClickLister.invoke(it, news, ClickEvent.DETAIL_CLICK_FOLLOW)
        }
        binding.sourceIcon.setOnDebouncedClick {
            onClickLister.invoke(it, news, ClickEvent.DETAIL_CLICK_MEDIA_SOURCE)
        }
        binding.sourceName.setOnDebouncedClick {
            onClickLister.invoke(it, news, ClickEvent.DETAIL_CLICK_MEDIA_SOURCE)
        }
        binding.aiFeedback.setOnDebouncedClick {
            // Clicks do nothing unless the view's context is a FragmentActivity.
            if (context is FragmentActivity) {
                // One shared dialog instance serves every bound item, so marginTop and summaryId
                // are overwritten on each click before the dialog is shown.
                aiSummaryReportDialogFragment.run {
                    // Vertical screen position of the clicked view, falling back to 120dp
                    this.marginTop = kotlin.runCatching {
                        IntArray(2).apply { it.getLocationOnScreen(this) }[1]
                    }.getOrElse { dpToPx(120).toInt() }
                    summaryId = news.newsId
                    showFragment((this@NewsCommonFirstParagraphView.context as FragmentActivity).supportFragmentManager)
                }
            }
        }
    }


    fun setTitleSize(index: Int) {
        binding.newsTitle.setTextSizeAndSpacing(index, 22, 7)
    }

    /**
     * Set in bind() and read by the attach and detach callbacks. It is null whenever the last bind
     * skipped the ad slot.
     */
    private var visibilityScrollListener: VisibilityScrollListener? = null
    var flag: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is removed before being added, so it is registered at most once even if the
        // view is attached again.
        visibilityScrollListener?.let {
            viewTreeObserver.removeOnScrollChangedListener(it)
            viewTreeObserver.addOnScrollChangedListener(it)
        }
    }

    override fun onDetachedFromWindow() {
        // The listener is removed before super, while the observer still belongs to the attached
        // window.
        visibilityScrollListener?.let { viewTreeObserver.removeOnScrollChangedListener(it) }
        super.onDetachedFromWindow()
    }

    companion object {
        const val NONE = 0
    }
}
