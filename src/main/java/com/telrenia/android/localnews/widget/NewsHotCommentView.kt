/*
 * Renders a news footer with like and comment counts, an optional highlighted hot comment and a
 * row of comment, like and share actions. init reads the showHotComment attribute, inflates the
 * layout, checks the required children and wires click handlers on the comment, like and share
 * areas and on the comment text, each given this view. bind stores the item and callback, then
 * sets share opacity, the like icon, the count texts, the comment line and the action row. The
 * last step hides the whole view when neither the action row nor the comment line is visible.
 * bindWithListener is bind with expanded forced to true.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.kr.databinding.LayoutNewsHotCommentViewBinding
import app.util.FormatUtils
import app.comment2.HotCommentClickHandler
import app.comment2.HotCommentForwarder
import app.util3.dpToPx
import app.util3.setOnDebouncedClick

class NewsHotCommentView constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {
    var news: News? = null

    /**
     * Nullable, but assigned in init, so bind's binding?.let block runs on any constructed view.
     */
    var binding: LayoutNewsHotCommentViewBinding? = null

    /**
     * Defaults to true and is overridden by the first attribute of the NewsHotCommentView
     * styleable.
     */
    var showHotComment = true

    /**
     * Replaced on every bind, so a bind without a callback sets it back to null.
     */
    var onActionClick: ((View) -> Unit)? = null
    var expanded = false
    /**
     * 100 dp converted to pixels once, at construction.
     */
    val LOTTIE_WIDTH = dpToPx(100).toInt()
    var lottieView: LottieAnimationView ?= null

    init {
        // recycle runs in finally, so the TypedArray is released even if the read throws; in that
        // case showHotComment keeps true.
        context.obtainStyledAttributes(attrs, R.styleable.NewsHotCommentView).apply {
            try {
                showHotComment = getBoolean(0, true)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                recycle()
            }
        }
        // Inflated without attaching, then added as a child of this ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_news_hot_comment_view, this, false)
        addView(view)

        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val icShare = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ic_share)
            ?: throw missingView(R.id.ic_share)
        val ivLike = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_like)
            ?: throw missingView(R.id.iv_like)
        val llAction = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_action)
            ?: throw missingView(R.id.ll_action)
        val llComment = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_comment)
            ?: throw missingView(R.id.ll_comment)
        val llLike = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_like)
            ?: throw missingView(R.id.ll_like)
        val llShare = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_share)
            ?: throw missingView(R.id.ll_share)
        val tvComment = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_comment)
            ?: throw missingView(R.id.tv_comment)
        val tvCommentCount = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_comment_count)
            ?: throw missingView(R.id.tv_comment_count)
        val tvCommentCountTip = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_comment_count_tip)
            ?: throw missingView(R.id.tv_comment_count_tip)
        val tvLikeComment = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_like_comment)
            ?: throw missingView(R.id.tv_like_comment)
        val tvLikeCount = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_like_count)
            ?: throw missingView(R.id.tv_like_count)
        val tvLikeCountTip = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_like_count_tip)
            ?: throw missingView(R.id.tv_like_count_tip)
        // Built only after every required child has been found; each handler below receives this
        // view.
        binding = LayoutNewsHotCommentViewBinding.bind(view)
        binding!!.llComment.setOnDebouncedClick(HotCommentForwarder(this))
        binding!!.llLike.setOnDebouncedClick(LikeClickListener(this))
        binding!!.llShare.setOnDebouncedClick(ShareClickListener(this, context))
        binding!!.tvComment.setOnDebouncedClick(HotCommentClickHandler(this, context))
    }

    fun bind(data: News, expanded: Boolean = false, onActionClick: ((View) -> Unit)? = null) {
        news = data
        this.onActionClick = onActionClick
        binding?.let {
            // Only opacity changes here: 1.0 when canShare is true and 0.3 otherwise.
            if (data.canShare()) {
                binding!!.icShare.alpha = 1.0f
            } else {
                binding!!.icShare.alpha = 0.3f
            }

            if (data.liked()) {
                binding!!.ivLike.setImageResource(R.drawable.ic_fabulous_selector)
            } else {
                binding!!.ivLike.setImageResource(R.drawable.ic_fabulous_normal)
            }

            // A zero or negative count hides both the number and its label. A count of 1 picks
            // App_Comment_LikeNum_Odd and 5 picks App_Comment_LikeNum. The label starts with a
            // space to separate it from the number.
            if (data.showLikeCount > 0) {
                binding!!.tvLikeCount.text = FormatUtils.formatCount(data.showLikeCount)
                if (data.showLikeCount == 1) {
                    binding!!.tvLikeCountTip.text = " ${context?.getString(R.string.App_Comment_LikeNum_Odd)}"
                } else {
                    binding!!.tvLikeCountTip.text = " ${context?.getString(R.string.App_Comment_LikeNum)}"
                }
                binding!!.tvLikeCount.visibility = View.VISIBLE
                binding!!.tvLikeCountTip.visibility = View.VISIBLE
            } else {
                binding!!.tvLikeCount.visibility = View.GONE
                binding!!.tvLikeCountTip.visibility = View.GONE
            }

            if (data.showCommentCount > 0) {
                binding!!.tvCommentCount.text = FormatUtils.formatCount(data.showCommentCount)
                if (data.showCommentCount == 1) {
                    binding!!.tvCommentCountTip.text =
                        " ${context?.getString(R.string.App_Comment_Commentstotle_Odd)}"
                } else {
                    binding!!.tvCommentCountTip.text = " ${context?.getString(R.string.App_Comment_Commentstotle)}"
                }
                binding!!.tvCommentCount.visibility = View.VISIBLE
                binding!!.tvCommentCountTip.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the space for the count, but isVisible still reads false, which
                // the action-row check below depends on.
                binding!!.tvCommentCount.visibility = View.INVISIBLE
                binding!!.tvCommentCountTip.visibility = View.INVISIBLE
            }
            // The separator shows only when neither count is 0. For example, 3 likes and 0
            // comments hide it.
            binding!!.tvLikeComment.visibility =
                if (data.showLikeCount == 0 || data.showCommentCount == 0) View.GONE else View.VISIBLE

            if (showHotComment) {
                val content = data.getHotCommentFromJson()
                if (content != null) {
                    // For userName "Ann" the text begins "Ann: ". The spans run from 0 to 4 and
                    // cover "Ann:", leaving the space unstyled.
                    val prefix = "${content.userName}: "
                    val span = SpannableString(prefix + content.content)
                    // Highlight the user name and the colon after it
                    span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.t2)), 0, content.userName.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(StyleSpan(Typeface.BOLD), 0, content.userName.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    binding!!.tvComment.text = span
                    if (binding!!.tvComment.text.isEmpty()) {
                        binding!!.tvComment.visibility = View.GONE
                    } else {
                        binding!!.tvComment.visibility = View.VISIBLE
                    }
                } else {
                    binding!!.tvComment.visibility = View.GONE
                }

            } else {
                binding!!.tvComment.visibility = View.GONE
            }

            // Collapsed mode hides the three buttons and keeps the row only for the count labels.
            // For example, 0 likes and 0 comments leave both tips not visible, so llAction becomes
            // GONE.
            if (!expanded) {
                binding!!.llComment.visibility = View.GONE
                binding!!.llLike.visibility = View.GONE
                binding!!.llShare.visibility = View.GONE

                if (binding!!.tvLikeCountTip.isVisible || binding!!.tvCommentCountTip.isVisible) {
                    binding!!.llAction.visibility = View.VISIBLE
                } else {
                    binding!!.llAction.visibility = View.GONE
                }
            } else {
                // Expanded mode shows only the row; the three buttons' visibility is not changed
                // here.
                binding!!.llAction.visibility = View.VISIBLE
            }
            // Runs last because it reads the visibilities set above; the footer collapses when it
            // would be empty.
            if (!binding!!.llAction.isVisible && !binding!!.tvComment.isVisible) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }
    }


    /**
     * Always expanded; the callback is passed through to bind.
     */
    fun bindWithListener(data: News, onActionClick: ((View) -> Unit)? = null) {
        bind(data, expanded = true, onActionClick = onActionClick)
    }
}
