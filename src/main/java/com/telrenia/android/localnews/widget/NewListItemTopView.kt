/*
 * Renders a list-item header with an avatar, a source or author name, an optional post status
 * badge, a choice icon and a report button. The constructor inflates the layout, checks that each
 * required child exists, builds the binding over the same view and wires the report click. Each
 * call to bind resets the background, status badge and choice icon before applying the item, so a
 * reused view does not keep the previous item's state. dispatchTouchEvent checks touches against
 * the report button's bounds and then passes every event on.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.kr.databinding.NewListItemTopViewBinding
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick

class NewListItemTopView constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {
    /**
     * Assigned in init, so it is set once construction finishes.
     */
    var binding: NewListItemTopViewBinding
    /**
     * Last item given to bind; null until bind first runs.
     */
    var news: News?= null

    init {
        // Inflated without attaching, then added explicitly as a child of this LinearLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_news_list_item_top, this, false)
        addView(view)

        // Builds the exception thrown when the layout lacks a required id; the message names the
        // resource.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val avatarView = ViewBindings.findChildViewById<AvatarView>(view, R.id.avatar_view)
            ?: throw missingView(R.id.avatar_view)
        val ivChoice = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_choice)
            ?: throw missingView(R.id.iv_choice)
        val ivReport = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_report)
            ?: throw missingView(R.id.iv_report)
        val tvMediaName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_media_name)
            ?: throw missingView(R.id.tv_media_name)
        val tvPostStatus = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_post_status)
            ?: throw missingView(R.id.tv_post_status)
        // Reached only after every lookup above has succeeded.
        binding = NewListItemTopViewBinding.bind(view)

        binding.ivReport.setOnDebouncedClick(NewListItemTopClickListener(this, context))
    }

    fun bind(news: News, showStatus: Boolean) {
        this.news = news
        // Clears leftover state so optional parts show only when this item turns them on.
        binding.root.setBackgroundColor(Color.TRANSPARENT)
        binding.tvPostStatus.visibility = View.GONE
        binding.ivChoice.visibility = View.GONE
        // Post items show the author of getRealPostContent and Discuss items show the author of
        // getRealElectionContent; either becomes "" when that content is null. Any other objType
        // shows mediaName.
        val name = when (news.objType) {
            ObjTypeEnum.Post.type -> {
                val dto = news.getRealPostContent()
                dto?.run {
                    if (showStatus) {
                        updatePostStatus(status)
                    }
                    author
                } ?: ""
            }
            ObjTypeEnum.Discuss.type -> {
                val media = news.getRealElectionContent()
                media?.run {
                    // An edit-choice item shows ivChoice and logs the event again on every bind,
                    // including rebinds of the same item.
                    if (isEditChoice()) {
                        binding.ivChoice.visibility = View.VISIBLE
                        UpEventUtils.logEvent2("Election_Discuss_HotPost_Show")
                    } else {
                        binding.ivChoice.visibility = View.GONE
                    }
                    if (showStatus) {
                        updatePostStatus(status)
                    }
                    author
                } ?: ""
            }
            else -> news.mediaName
        }
        binding.tvMediaName.text = name
        // The avatar always receives the whole item, whatever branch chose the name.
        binding.avatarView.setData(news, null, null)
    }

    /**
     * Status 1 hides the badge and 2 shows App_Post_NoPass. Any other value, including 0 or a
     * negative, shows App_Post_UderView with its own colour and background.
     */
    fun updatePostStatus(status: Int) {
        when (status) {
            1 -> {
                binding.tvPostStatus.visibility = View.GONE
            }
            2 -> {
                binding.tvPostStatus.visibility = View.VISIBLE
                binding.tvPostStatus.setText(R.string.App_Post_NoPass)
                binding.tvPostStatus.setTextColor(Color.parseColor("#FB2626"))
                binding.tvPostStatus.setBackgroundResource(R.drawable.bg_r2_26fb2626)
            }
            else -> {
                binding.tvPostStatus.visibility = View.VISIBLE
                binding.tvPostStatus.setText(R.string.App_Post_UderView)
                binding.tvPostStatus.setTextColor(Color.parseColor("#1070FF"))
                binding.tvPostStatus.setBackgroundResource(R.drawable.bg_r2_261070ff)
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Show the ripple on the report button when a press starts inside it
        event?.let {
            // The rect uses ivReport's left, top, right and bottom from its parent and compares
            // them with the event's x and y in this view's coordinates.
            val rect = Rect(
                binding.ivReport.left, binding.ivReport.top, binding.ivReport.right, binding.ivReport.bottom
            )
            val inView = rect.contains(event.x.toInt(), event.y.toInt())
            if (event.action == MotionEvent.ACTION_DOWN && inView) {
                binding.ivReport.setBackgroundResource(R.drawable.ripple_c1)
            }
        }
        // Always delegates, so children still get the touch whether or not the ripple was set.
        return super.dispatchTouchEvent(event)
    }
}
