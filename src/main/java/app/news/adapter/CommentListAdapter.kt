/*
 * Backs a RecyclerView of comment rows built from CommentModel entries, in four variants: main,
 * secondary, more-hint and no-more-hint. Each entry's variant picks a layout id that also serves
 * as the view type. onCreateViewHolder builds the matching holder and onBindViewHolder fills it.
 * Every holder receives onItemAction, and the click handlers made at bind time pair the holder
 * with that row's comment. addList merges a new page on the IO dispatcher and removes duplicates
 * by comment id, while setItems replaces the list outright; both redraw every row. onViewRecycled
 * cancels avatar loads and empties avatar text so reused rows do not keep stale content.
 */
package app.news.adapter

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewbinding.ViewBindings
import com.telrenia.android.localnews.GlideApp
import app.ui.base.ClickEvent
import app.util.FormatUtils
import app.util3.setOnDebouncedClick
import comment.AvatarLoadListener
import comment.ClickableViewHolder
import comment.CommentClickAndRefreshHandler
import comment.CommentItemViewHolder
import comment.CommentMenuClickHandler
import comment.CommentViewClickHandler
import comment.CommentViewHolder
import comment.MoreHintClickHandler
import comment.MoreHintViewHolder
import comment.ReplyViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.CommentModel
import com.telrenia.android.localnews.widget.CommentLikeView
import com.telrenia.android.localnews.kr.databinding.ItemCommentMainBinding
import com.telrenia.android.localnews.kr.databinding.ItemCommentMoreHintBinding
import com.telrenia.android.localnews.kr.databinding.ItemCommentNoMoreHintBinding
import com.telrenia.android.localnews.kr.databinding.ItemCommentSecondaryBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * sourceType is handed to every main comment's like view and to each ReplyViewHolder.bind call;
 * onItemAction is passed to every holder this adapter creates.
 */
class CommentListAdapter(
    private val sourceType: Int,
    private val onItemAction: (View, Any?, ClickEvent) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Backing list read by position in getItemCount, getItemViewType and onBindViewHolder. It is
     * public, so a change made outside addList or setItems needs its own notify call before the
     * RecyclerView shows it.
     */
    val items = ArrayList<CommentModel>()

    /**
     * The work runs on a copy on the IO dispatcher, and the result replaces items only after
     * withContext returns to the caller's context, so the list the RecyclerView reads is never
     * changed from a background thread.
     */
    suspend fun addList(list: List<CommentModel>) {
        val newList = list
        val snapshot = ArrayList(items)
        val merged = withContext(Dispatchers.IO) {
            val items = snapshot
            for (item in newList) {
                // Keeps one trailing no-more hint. Example: items [A, NoMore] and list [B,
                // NoMore]: at B both lists end with the hint, so it is dropped, giving [A]; B is
                // added; then the incoming hint is appended, giving [A, B, NoMore].
                if (newList.isNotEmpty() && items.isNotEmpty() &&
                    (newList.last() is CommentModel.CommentNoMoreHint) &&
                    (items.last() is CommentModel.CommentNoMoreHint)
                ) {
                    items.removeLast()
                }
                // Duplicates are matched by comment id within the same variant only; a no-more
                // hint is never matched here, so it is always appended.
                val exist = items.any {
                    (it is CommentModel.CommentMain && item is CommentModel.CommentMain && it.comment.id == item.comment.id) ||
                            (it is CommentModel.CommentSecondary && item is CommentModel.CommentSecondary && it.comment.id == item.comment.id) ||
                            (it is CommentModel.CommentMoreHint && item is CommentModel.CommentMoreHint && it.comment.id == item.comment.id)
                }
                if (!exist) {
                    items.add(item)
                }
            }
            items
        }
        // Clearing and refilling keeps the same list instance; notifyDataSetChanged then rebinds
        // every row because no per-item diff is computed.
        items.clear()
        items.addAll(merged)
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole list with no merging or duplicate removal.
     */
    fun setItems(list: List<CommentModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder and onBindViewHolder
     * switch on the same values; the when covers every CommentModel variant without an else.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is CommentModel.CommentMain -> R.layout.item_comment_main
            is CommentModel.CommentSecondary -> R.layout.item_comment_secondary
            is CommentModel.CommentMoreHint -> R.layout.item_comment_more_hint
            is CommentModel.CommentNoMoreHint -> R.layout.item_comment_no_more_hint
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = items[position]
        // Each branch casts the holder to the class onCreateViewHolder makes for that layout id,
        // then checks the model variant before reading its data.
        when (getItemViewType(position)) {
            R.layout.item_comment_main -> {
                val realHolder = holder as CommentViewHolder
                if (model is CommentModel.CommentMain) {
                    val data = model.comment
                    // Position picks one of five fallback backgrounds, used when the avatar image
                    // fails to load; for example position 7 gives 7 % 5 = 2 and so bg_header_3.
                    val avatarIndex = position % 5
                    val avatarDefaultRes = when (avatarIndex) {
                        0 -> R.drawable.bg_header_1
                        1 -> R.drawable.bg_header_2
                        2 -> R.drawable.bg_header_3
                        3 -> R.drawable.bg_header_4
                        else -> R.drawable.bg_header_5
                    }
                    // Three avatar cases: a remote image loaded through Glide, a solid color with
                    // initials for a logged-in user without an image, or the app logo. Each branch
                    // resets the background or image that another branch may have left on a
                    // recycled view.
                    if (data.hasAvatar()) {
                        realHolder.binding.avatar.setBackgroundResource(0)
                        GlideApp.with(NewsApplication.INSTANCE)
                            .load(data.avatar)
                            .placeholder(R.drawable.menu_icon_bg)
                            .error(avatarDefaultRes)
                            .listener(AvatarLoadListener(data, realHolder))
                            .into(realHolder.binding.avatar)
                    } else if (data.isLogin()) {
                        realHolder.binding.avatar.setImageDrawable(null)
                        realHolder.binding.avatar.setBackgroundColor(
                            ContextCompat.getColor(
                                realHolder.binding.root.context, R.color.c6
                            )
                        )
                        if (data.hasUserName()) {
                            // Initials are set only when a user name exists; otherwise the view
                            // keeps whatever text it already had.
                            realHolder.binding.textAvatar.text = data.getNameAsAvatar()
                        }
                    } else {
                        realHolder.binding.avatar.setBackgroundResource(0)
                        realHolder.binding.avatar.setImageResource(R.drawable.ic_logo)
                    }
                    realHolder.binding.name.text = data.userName
                    // With showLocation equal to 1 the city follows the relative time after a
                    // middle dot; any other value shows the time alone.
                    if (data.showLocation == 1) {
                        realHolder.binding.time.text = (FormatUtils.formatTimeAgo(
                            realHolder.binding.root.context, data.createTime
                        ) + " \u00b7 " + data.city)
                    } else {
                        realHolder.binding.time.text = FormatUtils.formatTimeAgo(
                            realHolder.binding.root.context, data.createTime
                        )
                    }
                    if (data.isHot()) {
                        realHolder.binding.icHot.visibility = View.VISIBLE
                    } else {
                        realHolder.binding.icHot.visibility = View.GONE
                    }
                    // The like view receives sourceType through its position property, plus the
                    // comment, its text and handlers for comment and menu actions; the row click
                    // handler is rebuilt on every bind so it points at this row's comment.
                    realHolder.binding.commentLikeView.apply {
                        this.position = sourceType
                        this.comment = data
                        setContentData(SpannableString(data.content))
                        onActionComment = CommentViewClickHandler(realHolder, data)
                        onActionMenu = CommentMenuClickHandler(realHolder, data)
                    }
                    realHolder.binding.root.setOnDebouncedClick(
                        CommentClickAndRefreshHandler(
                            realHolder, data
                        )
                    )
                }
            }

            R.layout.item_comment_secondary -> {
                val realHolder = holder as ReplyViewHolder
                if (model is CommentModel.CommentSecondary) {
                    // Secondary rows bind themselves; the adapter passes sourceType, the comment,
                    // a false flag and the adapter position.
                    realHolder.bind(
                        sourceType, model.comment, false, position
                    )
                }
            }

            R.layout.item_comment_more_hint -> {
                val realHolder = holder as MoreHintViewHolder
                if (model is CommentModel.CommentMoreHint) {
                    val data = model.comment
                    // The string resource is formatted with the reply count as text, and a click
                    // on the row goes to MoreHintClickHandler with this comment.
                    realHolder.binding.moreHint.text = realHolder.binding.moreHint.context.getString(
                        R.string.App_Comment_More, data.replyCount.toString()
                    )
                    realHolder.binding.root.setOnDebouncedClick(
                        MoreHintClickHandler(
                            realHolder, data
                        )
                    )
                }
            }

            R.layout.item_comment_no_more_hint -> {
                holder as ClickableViewHolder
                if (model is CommentModel.CommentNoMoreHint) {
                    model.hint
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.item_comment_main -> {
                val view = inflater.inflate(R.layout.item_comment_main, parent, false)
                // Looks up every required child view; the id of the first missing one is reported
                var missingId = R.id.avatar
                val avatar = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.avatar)
                if (avatar != null) {
                    missingId = R.id.comment_like_view
                    val commentLikeView = ViewBindings.findChildViewById<CommentLikeView>(view, R.id.comment_like_view)
                    if (commentLikeView != null) {
                        missingId = R.id.ic_hot
                        val icHot = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ic_hot)
                        if (icHot != null) {
                            missingId = com.telrenia.android.localnews.kr.R.id.info
                            if (ViewBindings.findChildViewById<LinearLayout>(view, com.telrenia.android.localnews.kr.R.id.info) != null) {
                                missingId = R.id.name
                                val name = ViewBindings.findChildViewById<TextView>(view, R.id.name)
                                if (name != null) {
                                    missingId = R.id.space
                                    if (ViewBindings.findChildViewById<Space>(view, R.id.space) != null) {
                                        missingId = R.id.text_avatar
                                        val textAvatar = ViewBindings.findChildViewById<TextView>(view, R.id.text_avatar)
                                        if (textAvatar != null) {
                                            missingId = com.telrenia.android.localnews.kr.R.id.time
                                            val time = ViewBindings.findChildViewById<TextView>(view, com.telrenia.android.localnews.kr.R.id.time)
                                            if (time != null) {
                                                // All eight lookups succeeded, so the binding is
                                                // created and the holder gets onItemAction.
                                                return CommentViewHolder(
                                                    ItemCommentMainBinding.bind(view), onItemAction
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // missingId holds the last id tried, so reaching here names the lookup that
                // returned null; getResourceName turns it into a readable resource name.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            R.layout.item_comment_secondary -> {
                ReplyViewHolder(
                    ItemCommentSecondaryBinding.inflate(inflater, parent, false), onItemAction
                )
            }

            R.layout.item_comment_more_hint -> {
                val view = inflater.inflate(R.layout.item_comment_more_hint, parent, false)
                // Fails fast with the resource name if the layout has no more_hint view, before
                // the binding is built.
                val moreHint = ViewBindings.findChildViewById<TextView>(view, R.id.more_hint)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.more_hint)
                    )
                MoreHintViewHolder(
                    ItemCommentMoreHintBinding.bind(view), onItemAction
                )
            }

            R.layout.item_comment_no_more_hint -> {
                ClickableViewHolder(
                    ItemCommentNoMoreHintBinding.inflate(inflater, parent, false), onItemAction
                )
            }

            else -> {
                // Any view type not listed above gets a secondary-row holder.
                ReplyViewHolder(
                    ItemCommentSecondaryBinding.inflate(inflater, parent, false), onItemAction
                )
            }
        }
    }

    /**
     * Recycled rows have their pending Glide avatar request cleared and their initials text
     * emptied, so reuse at another position does not show the old avatar; each holder type keeps
     * these views under different binding names.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is CommentViewHolder) {
            try {
                GlideApp.with(NewsApplication.INSTANCE).clear(holder.binding.avatar)
                holder.binding.textAvatar.setText("")
            } catch (e: Exception) {
                // Errors while clearing are only printed, so recycling continues.
                e.printStackTrace()
            }
        } else if (holder is ReplyViewHolder) {
            try {
                GlideApp.with(NewsApplication.INSTANCE).clear(holder.binding.avatar)
                holder.binding.avatarName.setText("")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (holder is CommentItemViewHolder) {
            try {
                GlideApp.with(NewsApplication.INSTANCE).clear(holder.binding.avatar)
                holder.binding.nameAsAvatar.setText("")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
