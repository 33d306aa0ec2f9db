/*
 * A base comment row that inflates its layout, checks the required child views, and wires the
 * like, comment and menu clicks. Subclasses supply the like state through isLiked and
 * getLikeCount, and change it in updateLike. refreshCounts reads that state to redraw the icon and
 * count. A like click goes to LikeAnimationClick, while comment and menu clicks go through
 * forwarders to onActionComment and onActionMenu. A press highlights whichever of those two
 * actions it lands on.
 */
package app.comment2

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.widget.ExpandableTextView
import app.util.FormatUtils
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.CommentViewBinding

abstract class CommentView : ConstraintLayout {
    /**
     * Created on the first like by LikeAnimationClick and reused afterwards. It is added to this
     * view's parent, not to this view.
     */
    var likeAnimation: LottieAnimationView? = null
    /**
     * Callers set these callbacks. The forwarders read them at click time, so they can be assigned
     * or replaced after construction.
     */
    var onActionComment: ((View) -> Unit)? = null
    var onActionMenu: ((View) -> Unit)? = null
    /**
     * Side length in pixels of the square like animation. It is also used to center the animation
     * over the like action.
     */
    @JvmField
    val LOTTIE_WIDTH = dpToPx(66).toInt()
    var binding: CommentViewBinding? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_comment_view, this, false)
        addView(view)
        // Bind the inflated layout, failing on the first missing child view.
        val commentBinding = run {
            // id is updated before each lookup, so the thrown message names the resource that was
            // not found.
            var id = R.id.action_comment
            val layout: LinearLayout? = ViewBindings.findChildViewById(view, id)
            if (layout != null) {
                id = R.id.action_like
                val layout1: LinearLayout? = ViewBindings.findChildViewById(view, id)
                if (layout1 != null) {
                    id = R.id.action_menu
                    val layout2: LinearLayout? = ViewBindings.findChildViewById(view, id)
                    if (layout2 != null) {
                        id = R.id.comment
                        val textView: ExpandableTextView? = ViewBindings.findChildViewById(view, id)
                        if (textView != null) {
                            id = R.id.icon_like
                            val appCompatImageView: AppCompatImageView? =
                                ViewBindings.findChildViewById(view, id)
                            if (appCompatImageView != null) {
                                id = R.id.like_num
                                val textView1: TextView? = ViewBindings.findChildViewById(view, id)
                                if (textView1 != null) {
                                    return@run CommentViewBinding.bind(view)
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(id))
            )
        }
        binding = commentBinding
        // Each debounced handler holds this view and reads its current state when clicked.
        commentBinding.actionLike.setOnDebouncedClick(LikeAnimationClick(this))
        commentBinding.actionComment.setOnDebouncedClick(CommentActionForwarder(this))
        commentBinding.actionMenu.setOnDebouncedClick(MenuActionForwarder(this))
    }

    /**
     * Clears the highlights set by dispatchTouchEvent: the menu becomes transparent, and the
     * comment action loses its background resource.
     */
    fun resetBackgrounds() {
        binding?.let { binding ->
            binding.actionMenu?.setBackgroundColor(Color.TRANSPARENT)
            binding.actionComment?.setBackgroundResource(0)
        }
    }

    /**
     * Shows the selected icon when isLiked is true. A count of zero shows empty text rather than
     * 0; any other count goes through FormatUtils.formatCount.
     */
    fun refreshCounts() {
        binding?.let { binding ->
            if (isLiked()) {
                binding.iconLike.setImageResource(R.drawable.ic_fabulous_selector)
            } else {
                binding.iconLike.setImageResource(R.drawable.ic_fabulous_normal)
            }
            val likeCount = getLikeCount()
            if (likeCount == 0) {
                binding.likeNum.text = ""
            } else {
                val formatCount = FormatUtils.formatCount(likeCount)
                binding.likeNum.text = formatCount
            }
        }
    }

    /**
     * On each press, highlights the menu or comment action that contains the touch point and
     * clears the other one. The point is in this view's coordinates, while each action's bounds
     * are in its parent's. The event is always passed on to the superclass.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        binding?.let { binding ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                with(binding.actionMenu) {
                    if (Rect(left, top, right, bottom).contains(event.x.toInt(), event.y.toInt())) {
                        setBackgroundResource(R.drawable.bg_comment_item)
                    } else {
                        setBackgroundColor(Color.TRANSPARENT)
                    }
                }
                with(binding.actionComment) {
                    if (Rect(left, top, right, bottom).contains(event.x.toInt(), event.y.toInt())) {
                        setBackgroundResource(R.drawable.bg_comment_item)
                    } else {
                        setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            }
        }

        return super.dispatchTouchEvent(event)
    }

    /**
     * LikeAnimationClick calls this on every like click, before refreshCounts, so it must update
     * what isLiked and getLikeCount return.
     */
    abstract fun updateLike()

    abstract fun isLiked(): Boolean

    abstract fun getLikeCount(): Int

    /**
     * Refreshes the like state, then sets the text through ExpandableTextView.setOriginalText.
     */
    fun setContentData(content: SpannableString) {
        binding?.let { binding ->
            refreshCounts()
            binding.comment.setOriginalText(content)
        }

    }
}
