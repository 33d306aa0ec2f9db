/*
 * Binds one reply comment into a recycled row: it picks a fallback avatar from a seed, loads or
 * resets the avatar and its name overlay, fills name, time and quoted text, and builds content
 * with a bold @mention. Click lambdas are set anew on each bind and report through onClickLister
 * with a ClickEvent.
 */
package comment

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.GlideApp
import app.util.FormatUtils
import app.util3.setOnDebouncedClick
import com.bumptech.glide.load.engine.GlideException
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.comment.ReplyComment
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestListener
import com.telrenia.android.localnews.kr.databinding.ItemCommentSecondaryBinding

class ReplyViewHolder(
    val binding: ItemCommentSecondaryBinding,
    val onClickLister: (v: View, t: Any?, e: ClickEvent) -> Unit
) : RecyclerView.ViewHolder(
    binding.root
) {
    fun bind(position: Int, comment: ReplyComment, showRefer: Boolean, seed: Int) {
        // Maps the seed onto five drawables, e.g. seed 7 gives 7 % 5 = 2 and bg_header_3; a
        // negative seed gives a negative remainder (-3 % 5 = -3) and falls to else, bg_header_5.
        val defAvatarRes = when (seed % 5) {
            0 -> R.drawable.bg_header_1
            1 -> R.drawable.bg_header_2
            2 -> R.drawable.bg_header_3
            3 -> R.drawable.bg_header_4
            4 -> R.drawable.bg_header_5
            else -> R.drawable.bg_header_5
        }

        // Remote avatar: placeholder while loading, the seed drawable on error, and the listener
        // sets or clears avatarName to match the result.
        if (comment.hasAvatar()) {
            GlideApp.with(NewsApplication.instance)
                .load(comment.avatar)
                .placeholder(R.drawable.menu_icon_bg)
                .error(defAvatarRes)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
                        if (comment.hasUserName()) {
                            binding.avatarName.text = ""
                        }
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        if (comment.hasUserName()) {
                            binding.avatarName.text = comment.nameAsAvatar
                        }
                        return false
                    }
                })
                .into(binding.avatar)
        } else if (comment.isLogin()) {
            // Cancelling any request still running for this recycled ImageView keeps a late image
            // from an earlier item from landing here.
            GlideApp.with(NewsApplication.instance).clear(binding.avatar)
            binding.avatar.setImageDrawable(null)
            binding.avatar.setBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.c6
                )
            )
            if (comment.hasUserName()) {
                binding.avatarName.text = comment.nameAsAvatar
            }
        } else {
            GlideApp.with(NewsApplication.instance).clear(binding.avatar)
            binding.avatar.setBackgroundResource(0)
            binding.avatar.setImageResource(R.drawable.ic_logo)
            binding.avatarName.text = ""
        }

        binding.userName.text = comment.userName
        // Only a showLocation of 1 appends " · " and the city to the relative time; any other
        // value shows the time alone.
        if (comment.showLocation == 1) {
            binding.timeText.text = FormatUtils.formatTimeAgo(
                binding.root.context,
                comment.createTime
            ) + " · " + comment.city
        } else {
            binding.timeText.text = FormatUtils.formatTimeAgo(binding.root.context, comment.createTime)
        }

        // The quoted text shows only when the caller asks for it and there is some; otherwise it
        // is emptied and takes no space.
        if (showRefer && comment.referContent.isNotEmpty()) {
            binding.referText.text = comment.referContent
            binding.referText.visibility = View.VISIBLE
        } else {
            binding.referText.text = ""
            binding.referText.visibility = View.GONE
        }

        binding.likeView.let {
            it.position = position
            it.comment = comment
            if (comment.referUserName.isEmpty()) {
                it.setContentData(SpannableString(comment.content));
            } else {
                // For referUserName "Ann" and content "hi" this gives "@Ann hi"; the span below
                // runs from 0 to 3 + 1 = 4, covering "@Ann" but not the space.
                val result = StringBuilder().append('@').append(comment.referUserName).append(' ').append(comment.content).toString();
                val spannable = SpannableString(result);
                // Bold the "@name" prefix
                spannable.setSpan(StyleSpan(Typeface.BOLD), 0, comment.referUserName.count() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.setContentData(spannable);
            }

        }
        // Handlers are replaced on every bind so they capture this item's comment, not one from an
        // earlier bind of the recycled holder.
        binding.likeView.onActionComment = { v: View ->
            onClickLister.invoke(
                v,
                comment,
                ClickEvent.CLICK_COMMENT_REPLY
            )
        }
        binding.likeView.onActionMenu = { v: View ->
            onClickLister.invoke(
                v,
                comment,
                ClickEvent.CLICK_COMMENT_MENU
            )
        }
        // A tap on the row clears the like view's backgrounds before reporting a reply click,
        // through the debounced listener.
        binding.root.setOnDebouncedClick {
            binding.likeView.resetBackgrounds()
            onClickLister.invoke(it, comment, ClickEvent.CLICK_COMMENT_REPLY)
        }
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
