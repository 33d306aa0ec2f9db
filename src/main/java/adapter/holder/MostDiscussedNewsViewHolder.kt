/*
 * Binds one "most discussed" news row in a RecyclerView: title, news image, comment count, hot
 * comment, up to five commentator avatars, a media-type icon and read-state colours.
 * bindMostDiscussed is the entry point and ends by calling bindTypeAndRead, which also installs
 * the comment-area click listener. Avatar slots are handled in two passes. First, slots beyond the
 * comment count are hidden. Then each of the first five commentators makes its slot visible again
 * and starts a Glide load whose callbacks write either nothing or an initial letter into the
 * slot's text view.
 */
package adapter.holder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.GlideApp
import app.ui.base.ClickEvent
import app.util.FormatUtils
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.loadNewsImage
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.kr.databinding.ItemNewsMostDiscussedBinding

/**
 * Holds both the inflated parent binding and a second binding over the same root. onFailLoadImage
 * is handed to loadNewsImage for the news picture, and the holder itself is passed to the click
 * listener objects.
 */
class MostDiscussedNewsViewHolder(
    val context: Context,
    val parentBinding: ItemNewsMostDiscussedBinding,
    val onClickLister: (View, Any, ClickEvent) -> Unit,
    val onFailLoadImage: (View, Any, ClickEvent) -> Unit,
) : RecyclerView.ViewHolder(parentBinding.root) {
    /**
     * This rebinds parentBinding.root, so binding and parentBinding reach the same view tree;
     * edits through either one show in the same row.
     */
    var binding: ItemNewsMostDiscussedBinding =
        ItemNewsMostDiscussedBinding.bind(parentBinding.root)

    init {
        26.dpToPx()
    }

    /**
     * Logs the show event on every call, so each rebind of a recycled row counts again. The hot
     * comment and avatars come from the news object's JSON helpers.
     */
    fun bindMostDiscussed(news: News) {
        UpEventUtils.logEvent2("Sum_News_mostdiscussed_Show")
        binding.tvTitle.text = news.title
        binding.tvTitle.tag = news.id
        loadNewsImage(binding.ivNews, null, null, news, onFailLoadImage)
        binding.tvCommentCount.text = FormatUtils.formatCount(news.commentCount)

        val commentCount = news.commentCount
        val hotCommentJson = news.hotCommentJson
        val commentatorListJson = news.commentatorListJson

        val hotComment = news.getHotCommentFromJson()
        // If a hot comment is found, the text is "userName: content"; otherwise it is empty, so
        // text from a previously bound item does not remain.
        binding.tvHotComment.text =
            if (hotComment != null) hotComment.userName + ": " + hotComment.content else ""

        // Hide the header slots beyond the number of comments
        if (news.commentCount < 5) {
            // The range starts one past the comment count and ends at 5, so the inner check always
            // passes for a non-negative count. With commentCount 2, i runs 3, 4, 5 and those slots
            // are hidden. With commentCount 0, i starts at 1 and reaches the else branch, which
            // hides slot 1. A count of 5 or more skips the loop entirely.
            for (i in news.commentCount + 1..5) {
                if (i > news.commentCount) {
                    when (i) {
                        2 -> {
                            binding.tvHeader2.text = ""
                            binding.ivHeader2.visibility = View.GONE
                        }
                        3 -> {
                            binding.tvHeader3.text = ""
                            binding.ivHeader3.visibility = View.GONE
                        }
                        4 -> {
                            binding.tvHeader4.text = ""
                            binding.ivHeader4.visibility = View.GONE
                        }
                        5 -> {
                            binding.tvHeader5.text = ""
                            binding.ivHeader5.visibility = View.GONE
                        }
                        else -> {
                            binding.tvHeader1.text = ""
                            binding.ivHeader1.visibility = View.GONE
                        }
                    }
                }
            }
        }
        // Each commentator index 0 to 4 maps to header slot 1 to 5, and later entries are ignored.
        // This pass sets the slot VISIBLE even if the comment-count pass above hid it. A null list
        // leaves the slots as the first pass set them.
        news.getCommentatorListFromJson()?.forEachIndexed { index, commentator ->
            // First character of the name, shown when the avatar fails to load
            val alias = try {
                // The name is trimmed and its first character taken. For example, "  alex" gives
                // "a". A blank name gives null from firstOrNull, so the fallback is "U"; any
                // exception also falls back to "U".
                commentator.name.trim()?.firstOrNull()?.toString() ?: "U"
            } catch (e: Throwable) {
                "U"
            }
            when (index) {
                0 -> {
                    binding.ivHeader1.visibility = View.VISIBLE
                    // With a non-empty photo URL, Glide shows menu_icon_bg while loading and the
                    // slot's own bg_header drawable on error. An empty URL sets ic_logo and leaves
                    // the slot's text as it was.
                    if (commentator.photo.isNotEmpty() == true) {
                        // Loads go through the application-level context from
                        // NewsApplication.appHelper rather than the holder's context, so the
                        // request is not tied to the hosting screen's lifecycle.
                        GlideApp.with(NewsApplication.appHelper.get())
                            .load(commentator.photo)
                            .placeholder(R.drawable.menu_icon_bg)
                            .error(R.drawable.bg_header_1)
                            .listener(object : RequestListener<Drawable> {
                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    // A loaded avatar clears the letter so it does not sit on top
                                    // of the photo. Returning false lets Glide still place the
                                    // drawable into the target.
                                    binding.tvHeader1.text = ""
                                    return false
                                }

                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    // On failure the initial letter is drawn over the error
                                    // background. Returning false keeps Glide's normal
                                    // error-drawable handling.
                                    binding.tvHeader1.text = alias
                                    return false
                                }
                            })
                            .into(binding.ivHeader1)
                    } else {
                        binding.ivHeader1.setImageResource(R.drawable.ic_logo)
                    }
                }
                1 -> {
                    binding.ivHeader2.visibility = View.VISIBLE
                    if (commentator.photo.isNotEmpty() == true) {
                        GlideApp.with(NewsApplication.appHelper.get())
                            .load(commentator.photo)
                            .placeholder(R.drawable.menu_icon_bg)
                            .error(R.drawable.bg_header_2)
                            .listener(object : RequestListener<Drawable> {
                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    binding.tvHeader2.text = ""
                                    return false
                                }

                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    binding.tvHeader2.text = alias
                                    return false
                                }
                            })
                            .into(binding.ivHeader2)
                    } else {
                        binding.ivHeader2.setImageResource(R.drawable.ic_logo)
                    }
                }
                2 -> {
                    binding.ivHeader3.visibility = View.VISIBLE
                    // Only this slot clears its text before loading. The other slots keep whatever
                    // text they had until a Glide callback replaces it.
                    binding.tvHeader3.text = ""
                    if (commentator.photo.isNotEmpty() == true) {
                        GlideApp.with(NewsApplication.appHelper.get())
                            .load(commentator.photo)
                            .placeholder(R.drawable.menu_icon_bg)
                            .error(R.drawable.bg_header_3)
                            .listener(object : RequestListener<Drawable> {
                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    binding.tvHeader3.text = ""
                                    return false
                                }

                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    binding.tvHeader3.text = alias
                                    return false
                                }
                            })
                            .into(binding.ivHeader3)
                    } else {
                        binding.ivHeader3.setImageResource(R.drawable.ic_logo)
                    }
                }
                3 -> {
                    binding.ivHeader4.visibility = View.VISIBLE
                    if (commentator.photo.isNotEmpty() == true) {
                        GlideApp.with(NewsApplication.appHelper.get())
                            .load(commentator.photo)
                            .placeholder(R.drawable.menu_icon_bg)
                            .error(R.drawable.bg_header_4)
                            .listener(object : RequestListener<Drawable> {
                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    binding.tvHeader4.text = ""
                                    return false
                                }

                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    binding.tvHeader4.text = alias
                                    return false
                                }
                            })
                            .into(binding.ivHeader4)
                    } else {
                        binding.ivHeader4.setImageResource(R.drawable.ic_logo)
                    }
                }
                4 -> {
                    binding.ivHeader5.visibility = View.VISIBLE
                    if (commentator.photo.isNotEmpty() == true) {
                        GlideApp.with(NewsApplication.appHelper.get())
                            .load(commentator.photo)
                            .placeholder(R.drawable.menu_icon_bg)
                            .error(R.drawable.bg_header_5)
                            .listener(object : RequestListener<Drawable> {
                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    binding.tvHeader5.text = ""
                                    return false
                                }

                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    binding.tvHeader5.text = alias
                                    return false
                                }
                            })
                            .into(binding.ivHeader5)
                    } else {
                        binding.ivHeader5.setImageResource(R.drawable.ic_logo)
                    }
                }
                else -> {}
            }
        }

        // The whole row and the comment area get separate listener objects. Both receive this
        // holder and the news item; the comment area's listener is set in bindTypeAndRead.
        binding.root.setOnClickListener(
            HotCommentClickListener(
                news,
                this
            )
        )
        // Called last, so the type icon, read colours and comment-area listener reflect this news
        // item after all content is set.
        bindTypeAndRead(news)
    }

    /**
     * Also usable on its own to refresh the type icon and read state without rebinding the
     * avatars.
     */
    fun bindTypeAndRead(news: News) {
        // Video is checked before voice, so an item flagged as both shows the video icon. Items
        // with neither flag hide the icon.
        if (news.isVideoNews) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(R.drawable.icon_video)
        } else if (news.isVoiceNews) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(R.drawable.ic_audio_frequency_list)
        } else {
            binding.ivType.visibility = View.GONE
        }
        // Only isRead == 1 counts as read and gets colour t3 on both the title and the hot
        // comment. Any other value, including 0, gets t1.
        if (news.isRead == 1) {
            binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.t3))
            binding.tvHotComment.setTextColor(ContextCompat.getColor(context, R.color.t3))
        } else {
            binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.t1))
            binding.tvHotComment.setTextColor(ContextCompat.getColor(context, R.color.t1))
        }
        parentBinding.commentLayout.setOnClickListener(
            ListCommentClickListener(
                this,
                news
            )
        )
    }
}
