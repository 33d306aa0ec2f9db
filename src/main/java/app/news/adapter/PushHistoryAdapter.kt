/*
 * Shows a push-notification history that mixes a record header, a permission notice and small news
 * cards, each built from a FeedNotice item (imported here as PushHistoryItem). getItemViewType
 * maps the item class to 0, 2 or 1, and onCreateViewHolder turns that number into a holder after
 * checking the row layout's views. onBindViewHolder fills each holder by testing its class rather
 * than its view type. onViewRecycled clears Glide loads on news cards so that reused image views
 * start empty. The items list is read directly by position, so its contents must match what the
 * adapter was last notified of.
 */
package app.news.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.telrenia.android.localnews.GlideApp
import app.ui.base.ClickEvent
import app.util3.loadNewsImage
import adapter.holder.NewsReadClickListener
import adapter.holder.SmallNewsViewHolder
import app.news2.PermissionNoticeViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.R.id as IdRes
import app.util.LayoutInflaterUtils
import com.telrenia.android.localnews.kr.databinding.ItemNewsSmallBinding
import com.telrenia.android.localnews.kr.databinding.LatestRecordBinding
import com.telrenia.android.localnews.kr.databinding.ItemNewsNoticeBinding
import java.util.ArrayList
import app.news.adapter.FeedNotice as PushHistoryItem
import java.util.regex.Pattern

class PushHistoryAdapter(
    val itemClickListener: (View, Any, ClickEvent) -> Unit,
    val actionListener: (View, Any, ClickEvent) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = ArrayList<PushHistoryItem>()
    /**
     * These are the view type numbers: 0 is written inline for the record header, 1 is for news
     * cards and 2 is for the notice.
     */
    val newsViewType = 1
    val noticeViewType = 2

    /**
     * A LatestRecordNotice gives 0 and a RecommendNewsNotice gives 2. Every other item, including
     * PushNewsNotice, gives newsViewType.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is PushHistoryItem.LatestRecordNotice -> 0
            is PushHistoryItem.RecommendNewsNotice -> noticeViewType
            else -> newsViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The record header shows only a fixed string, so nothing is read from the item at this
        // position.
        if (holder is ViewBindingHolder) {
            holder.binding.tip.text = holder.binding.root.context.getString(R.string.App_History_Notice_Record)
        }

        // Both checks are needed. View type 1 covers every item class not matched in
        // getItemViewType, but only a PushNewsNotice carries news, so any other item in a news
        // card is not bound here.
        if (holder is SmallNewsViewHolder && items[position] is PushHistoryItem.PushNewsNotice) {
            val notice = items[position] as PushHistoryItem.PushNewsNotice
            val news = notice.news
            val newsImageView = holder.binding.newsImageSmall
            // Unread news, where isRead is anything but 1, gets the c5_7 background, and read news
            // is transparent. Both branches set the colour because the holder may have shown a
            // different item before.
            if (news.isRead == 1 ) {
                holder.binding.viewSmall.setBackgroundColor(Color.TRANSPARENT)
            } else {
                holder.binding.viewSmall.setBackgroundColor(ContextCompat.getColor(holder.context, R.color.c5_7))
            }
            // With a cover, the image takes the place of the text preview; without one, the text
            // block is shown instead. Both visibilities are set on every bind for the same reuse
            // reason.
            if (news.hasCover()) {
                newsImageView.visibility = View.VISIBLE
                holder.binding.llSmallContent.visibility = View.GONE
                val iconView = holder.binding.newsImageSmallTop
                loadNewsImage(newsImageView, iconView, null, news, holder.onFailLoadImage)
            } else {
                newsImageView.visibility = View.GONE
                holder.binding.llSmallContent.visibility = View.VISIBLE
                // Line breaks of any kind are deleted, so a CRLF between two lines joins them with
                // nothing in between, and null content becomes an empty string. If the deletion
                // leaves an empty string, for example when the content was only line breaks, the
                // untouched content is shown instead.
                val pattern = Pattern.compile("\r\n|\r|\n|\n\r")
                val matcher = pattern.matcher(news.content ?: "")
                var content: String = news.content ?: ""
                if (matcher.find()) {
                    content = matcher.replaceAll("")
                }
                if (content.isEmpty()) {
                    content = news.content ?: ""
                }
                holder.binding.tvSmallContent.text = content
            }
            holder.binding.tvSmallMedia.text = news.mediaName
            val titleView = holder.binding.newsTitleSmall
            titleView.text = news.title
            // The news id is stored as the title view's tag, next to the title text, on every
            // bind.
            titleView.tag = news.id
            holder.bind(news)

            // The listener is recreated on each bind so it holds the news now shown in this
            // holder.
            holder.binding.root.setOnClickListener(NewsReadClickListener(news, holder))
        }

        // The notice holder reads nothing from the item, and its click listeners are set up again
        // on every bind.
        if (holder is PermissionNoticeViewHolder) {
            holder.setupClickListeners()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Each branch produces the holder class that onBindViewHolder tests for: ViewBindingHolder
        // for 0, PermissionNoticeViewHolder for the notice type and SmallNewsViewHolder otherwise.
        return when (viewType) {
            0 -> {
                val view = LayoutInflaterUtils.inflate(parent, R.layout.item_latest_record, parent, false)
                // The header layout must contain tip. If it is missing, a NullPointerException
                // naming its resource is raised here instead of a failure later in the binding.
                val tip = ViewBindings.findChildViewById<TextView>(view, IdRes.tip)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(IdRes.tip)
                    )
                val binding = LatestRecordBinding.bind(view)
                ViewBindingHolder(binding)
            }

            noticeViewType -> {
                val binding = ItemNewsNoticeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PermissionNoticeViewHolder(binding, itemClickListener, "")
            }

            else -> {
                // item_history_push_news is bound with ItemNewsSmallBinding, so this layout must
                // carry all twelve views checked below.
                val view = LayoutInflaterUtils.inflate(
                    parent,
                    R.layout.item_history_push_news,
                    parent,
                    false
                )
                // The id of the first child view that cannot be found is reported
                var missingId = IdRes.iv_small_comment
                // The twelve lookups run in a fixed order, and missingId is advanced before each
                // one, so the first absent view is the one reported. For example, if iv_type is
                // absent, the message names iv_type and the later views are never checked.
                val ivSmallComment = ViewBindings.findChildViewById<AppCompatImageView>(view, IdRes.iv_small_comment)
                if (ivSmallComment != null) {
                    missingId = IdRes.iv_small_like
                    val ivSmallLike = ViewBindings.findChildViewById<AppCompatImageView>(view, IdRes.iv_small_like)
                    if (ivSmallLike != null) {
                        missingId = IdRes.iv_type
                        val ivType = ViewBindings.findChildViewById<AppCompatImageView>(view, IdRes.iv_type)
                        if (ivType != null) {
                            missingId = IdRes.ll_small_content
                            val llSmallContent =
                                ViewBindings.findChildViewById<LinearLayoutCompat>(view, IdRes.ll_small_content)
                            if (llSmallContent != null) {
                                missingId = IdRes.news_image_small
                                val newsImageSmall =
                                    ViewBindings.findChildViewById<ShapeableImageView>(view, IdRes.news_image_small)
                                if (newsImageSmall != null) {
                                    missingId = IdRes.news_image_small_top
                                    val newsImageSmallTop = ViewBindings.findChildViewById<ShapeableImageView>(
                                        view,
                                        IdRes.news_image_small_top
                                    )
                                    if (newsImageSmallTop != null) {
                                        missingId = IdRes.news_title_small
                                        val newsTitleSmall =
                                            ViewBindings.findChildViewById<TextView>(view, IdRes.news_title_small)
                                        if (newsTitleSmall != null) {
                                            missingId = IdRes.tv_small_comment
                                            val tvSmallComment =
                                                ViewBindings.findChildViewById<TextView>(view, IdRes.tv_small_comment)
                                            if (tvSmallComment != null) {
                                                missingId = IdRes.tv_small_content
                                                val tvSmallContent =
                                                    ViewBindings.findChildViewById<TextView>(view, IdRes.tv_small_content)
                                                if (tvSmallContent != null) {
                                                    missingId = IdRes.tv_small_like
                                                    val tvSmallLike =
                                                        ViewBindings.findChildViewById<TextView>(view, IdRes.tv_small_like)
                                                    if (tvSmallLike != null) {
                                                        missingId = IdRes.tv_small_media
                                                        val tvSmallMedia = ViewBindings.findChildViewById<TextView>(
                                                            view,
                                                            IdRes.tv_small_media
                                                        )
                                                        if (tvSmallMedia != null) {
                                                            missingId = IdRes.view_small
                                                            val viewSmall = ViewBindings.findChildViewById<ConstraintLayout>(
                                                                view,
                                                                IdRes.view_small
                                                            )
                                                            if (viewSmall != null) {
                                                                val binding = ItemNewsSmallBinding.bind(view)
                                                                return SmallNewsViewHolder(
                                                                    parent.context,
                                                                    binding,
                                                                    itemClickListener,
                                                                    actionListener
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }

    /**
     * Glide requests for both card images are cleared when a card is recycled. This stops a load
     * that is still running from filling the view after it is reused. Any exception is printed and
     * swallowed so recycling carries on.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is SmallNewsViewHolder) {
            holder.also { viewHolder ->
                try {
                    GlideApp.with(NewsApplication.appHelper.getInstance()).clear(viewHolder.binding.newsImageSmall)
                    GlideApp.with(NewsApplication.appHelper.getInstance()).clear(viewHolder.binding.newsImageSmallTop)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun getItemCount() = items.size
}
