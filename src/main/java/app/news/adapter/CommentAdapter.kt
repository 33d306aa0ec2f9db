/*
 * Shows a flat list of comment rows of three kinds, using each row's layout resource id as its
 * view type. getItemViewType picks the type from the CommentModel subclass, onCreateViewHolder
 * builds the matching holder and hands it onCommentAction, and onBindViewHolder fills that holder
 * from the model at the same position. The adapter reads the public comments list directly, so
 * changes to it appear only after the adapter is notified. Rows are reused, so every bind resets
 * the avatar, the texts, the click handler and the bottom spacer.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.GlideApp
import app.ui.base.ClickEvent
import app.util.FormatUtils
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.CommentModel
import com.telrenia.android.localnews.network.rsp.comment.Comment
import comment.ClickableViewHolder
import comment.CommentAvatarLoadListener
import comment.CommentClickHandler
import comment.CommentItemViewHolder
import comment.ReplyViewHolder
import com.telrenia.android.localnews.kr.databinding.LayoutTopBinding
import com.telrenia.android.localnews.kr.databinding.ItemCommentNoMoreHintBinding
import com.telrenia.android.localnews.kr.databinding.ItemCommentSecondaryBinding
import java.util.ArrayList

/**
 * displayMode is mutable and is read only when a secondary row is bound, so a new value reaches
 * rows only as they are rebound.
 */
class CommentAdapter(
    var displayMode: Int,
    val onCommentAction: (View, Any?, ClickEvent) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val comments = ArrayList<CommentModel>()

    /**
     * Any subtype other than CommentMain or CommentNoMoreHint maps to the secondary layout, so a
     * CommentSecondary at any position returns R.layout.item_comment_secondary.
     */
    override fun getItemViewType(position: Int): Int {
        val myComment = comments[position]
        return when (myComment) {
            is CommentModel.CommentMain -> {
                R.layout.item_comment_main
            }

            is CommentModel.CommentNoMoreHint -> {
                R.layout.item_comment_no_more_hint
            }

            else -> {
                R.layout.item_comment_secondary
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val comment = comments[position]
        // The type is recomputed from the item rather than read from the holder. Each branch casts
        // the holder, which matches because onCreateViewHolder built it from the same type, and
        // then checks the item's subclass before reading it.
        when (getItemViewType(position)) {
            R.layout.item_comment_main -> {
                holder as CommentItemViewHolder
                if (comment is CommentModel.CommentMain) {
                    val myComment: Comment = comment.comment

                    // The fallback avatar drawable cycles with the row position through five
                    // drawables: position 7 gives 7 % 5 = 2, so bg_header_3. It is used only as
                    // the Glide error image.
                    val defaultResId: Int = when (position % 5) {
                        0 -> R.drawable.bg_header_1
                        1 -> R.drawable.bg_header_2
                        2 -> R.drawable.bg_header_3
                        3 -> R.drawable.bg_header_4
                        else -> R.drawable.bg_header_5
                    }

                    // Cleared first because holders are reused; only the logged-in branch without
                    // an avatar writes this text again.
                    holder.binding.nameAsAvatar.text = ""
                    // There are three avatar cases: a remote image with a placeholder and the
                    // fallback above, a coloured tile with name text for logged-in users without
                    // an image, and the app logo otherwise.
                    if (myComment.hasAvatar()) {
                        holder.binding.avatar.setBackgroundResource(0)
                        GlideApp.with(NewsApplication.appHelper.getInstance())
                            .load(myComment.avatar)
                            .placeholder(R.drawable.menu_icon_bg)
                            .error(defaultResId)
                            .listener(CommentAvatarLoadListener(myComment, holder))
                            .into(holder.binding.avatar)
                    } else if (myComment.isLogin()) {
                        // Clearing cancels any Glide load still pending for this reused view, so
                        // an image requested for an earlier row cannot land on this one.
                        GlideApp.with(NewsApplication.appHelper.getInstance())
                            .clear(holder.binding.avatar)
                        holder.binding.avatar.setImageDrawable(null)
                        holder.binding.avatar.setBackgroundColor(
                            ContextCompat.getColor(
                                holder.binding.root.context,
                                R.color.c6
                            )
                        )
                        if (myComment.hasUserName()) {
                            holder.binding.nameAsAvatar.text = myComment.nameAsAvatar
                        }
                    } else {
                        // The view is cleared the same way before the logo is set, and the
                        // background resource is reset in case an earlier row left the tile colour
                        // there.
                        GlideApp.with(NewsApplication.appHelper.getInstance())
                            .clear(holder.binding.avatar)
                        holder.binding.avatar.setBackgroundResource(0)
                        holder.binding.avatar.setImageResource(R.drawable.ic_logo)
                    }

                    holder.binding.userName.text = myComment.userName
                    holder.binding.createTime.text = FormatUtils.formatTimeAgo(
                        holder.binding.root.context,
                        myComment.createTime
                    )
                    holder.binding.tvContent.text = myComment.content
                    // A new handler is attached on every bind so that it refers to the comment now
                    // shown in this holder.
                    holder.binding.root.setOnDebouncedClick(
                        CommentClickHandler(
                            holder,
                            myComment
                        )
                    )

                    // Only the last row shows the bottom spacer. The else branch is needed because
                    // a recycled holder may have been the last row before; the secondary branch
                    // below follows the same rule.
                    if (position == comments.size - 1) {
                        holder.binding.spaceBottom.visibility = View.VISIBLE
                    } else {
                        holder.binding.spaceBottom.visibility = View.GONE
                    }
                }
            }

            R.layout.item_comment_secondary -> {
                holder as ReplyViewHolder
                if (comment is CommentModel.CommentSecondary) {
                    val myComment = comment.comment
                    holder.bind(displayMode, myComment, true, position)
                    if (position == comments.size - 1) {
                        holder.binding.spaceBottom.visibility = View.VISIBLE
                    } else {
                        holder.binding.spaceBottom.visibility = View.GONE
                    }
                }
            }

            R.layout.item_comment_no_more_hint -> {
                holder as ClickableViewHolder
                if (comment is CommentModel.CommentNoMoreHint) {
                    holder.bind(comment.hint)
                }
            }
        }
    }

    /**
     * Dispatches on the layout-id view type. The main type inflates item_reply_list_comment_main
     * and binds it with LayoutTopBinding, and every type not matched here becomes a
     * ReplyViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_comment_main -> {
                CommentItemViewHolder(
                    LayoutTopBinding.bind(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_reply_list_comment_main, parent, false)
                    ),
                    onCommentAction
                )
            }

            R.layout.item_comment_no_more_hint -> {
                ClickableViewHolder(
                    ItemCommentNoMoreHintBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onCommentAction
                )
            }

            else -> {
                ReplyViewHolder(
                    ItemCommentSecondaryBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onCommentAction
                )
            }
        }
    }

    override fun getItemCount() = comments.size

}
