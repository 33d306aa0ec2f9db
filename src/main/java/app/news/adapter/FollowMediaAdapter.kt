/*
 * Shows the medias of one FollowMediaItem as cards, plus one trailing card after them. The count,
 * the view type and each bind all read the mutable followMedia field, so it must be set before the
 * list is drawn; while it is null the list is empty. getItemViewType picks which trailing card to
 * use, and onCreateViewHolder inflates the matching layout after checking its required children.
 * onBindViewHolder then sizes each card to a fifth of the holder's screenWidth and routes clicks
 * to onClickListener through the holder.
 */
package app.news.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsModel
import com.robinhood.ticker.TickerView
import com.telrenia.android.localnews.kr.databinding.ItemFollowTopMediaBinding
import com.telrenia.android.localnews.kr.databinding.ItemFollowTopMediaDiscoverBinding
import com.telrenia.android.localnews.kr.databinding.ItemFollowTopMediaLastBinding
import app.ui.base.ClickEvent
import home.feed.DiscoverCardHolder
import home.feed.FollowCardHolder
import home.feed.MediaCardHolder
import app.util.LayoutInflaterUtils
import app.util3.setOnDebouncedClick

class FollowMediaAdapter(
    private val onClickListener: (View, Any, ClickEvent) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning it calls no notify method, so callers must refresh the adapter themselves after
     * changing it.
     */
    var followMedia: NewsModel.FollowMediaItem? = null

    /**
     * One card per media plus one trailing card; e.g. 3 medias give 4 items, and a null
     * followMedia gives 0.
     */
    override fun getItemCount(): Int =
        followMedia?.let {
            it.medias.size + 1
        } ?: 0

    /**
     * Only the last position differs: it is DISCOVER when both medias.size and num are at most 4,
     * otherwise LAST. E.g. 3 medias with num 7 give positions 0–2 DEFAULT and 3 LAST; 3 medias
     * with num 3 make position 3 DISCOVER; 6 medias always end with LAST.
     */
    override fun getItemViewType(position: Int): Int {
        val followMedia = followMedia ?: return VIEW_TYPE_DEFAULT
        return if (followMedia.medias.size <= 4) {
            if (followMedia.num <= 4) {
                if (position < followMedia.medias.size) {
                    VIEW_TYPE_DEFAULT
                } else {
                    VIEW_TYPE_DISCOVER
                }
            } else {
                if (position < followMedia.medias.size) {
                    VIEW_TYPE_DEFAULT
                } else {
                    VIEW_TYPE_LAST
                }
            }
        } else {
            if (position < followMedia.medias.size) {
                VIEW_TYPE_DEFAULT
            } else {
                VIEW_TYPE_LAST
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // DiscoverCardHolder is what onCreateViewHolder builds for VIEW_TYPE_LAST, so this is the
        // trailing card when medias.size or num exceeds 4.
        if (holder is DiscoverCardHolder) {
            val followMedia = followMedia ?: return
            // Count of followed medias beyond the first four; e.g. num 9 displays "+5".
            val addNum = followMedia.num - 4
            // Each card takes an integer fifth of the screen width, e.g. 1080 px gives 216 px;
            // every branch applies the same width.
            holder.binding.root.layoutParams = holder.binding.root.layoutParams.also {
                it.width = holder.screenWidth / 5
            }
            // Ticker setup errors, such as the font failing to load, are only printed, and the
            // rest of the bind still runs.
            try {
                holder.binding.mediaNum.apply {
                    animationDelay = 500//延迟
                    animationDuration = 1500//动画时长
                    typeface = ResourcesCompat.getFont(
                        holder.binding.root.context,
                        R.font.barlow_condensed
                    )
                    text = "+$addNum"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The icon is a square at 70% of the card width, computed from the integer fifth; e.g.
            // 216 px gives 151 px.
            holder.binding.sourceIcon.layoutParams =
                holder.binding.sourceIcon.layoutParams.also {
                    it.width = (holder.screenWidth / 5 * 0.7).toInt()
                    it.height = (holder.screenWidth / 5 * 0.7).toInt()
                }
            // Sends the whole followMedia item, captured at bind time, with
            // CLICK_GO_TO_FOLLOWING_PAGE.
            holder.binding.root.setOnClickListener {
                holder.onClick(it, followMedia ?: return@setOnClickListener, ClickEvent.CLICK_GO_TO_FOLLOWING_PAGE)
            }
        } else if (holder is FollowCardHolder) {
            holder.binding.root.layoutParams = holder.binding.root.layoutParams.also {
                it.width = holder.screenWidth / 5
            }
            holder.binding.sourceIcon.layoutParams =
                holder.binding.sourceIcon.layoutParams.also {
                    it.width = (holder.screenWidth / 5 * 0.7).toInt()
                    it.height = (holder.screenWidth / 5 * 0.7).toInt()
                }
            // Debounced, unlike the other two cards; the lambda reads the followMedia field when
            // clicked, so a click after it has been set to null does nothing.
            holder.binding.root.setOnDebouncedClick {
                holder.onClick(it, followMedia ?: return@setOnDebouncedClick, ClickEvent.CLICK_DISCOVER)
            }
        } else if (holder is MediaCardHolder) {
            val followMedia = followMedia ?: return
            // Media cards occupy only positions below medias.size, so this index is in range as
            // long as the data has not changed since the type was chosen.
            val media = followMedia.medias[position]
            holder.binding.root.layoutParams = holder.binding.root.layoutParams.also {
                it.width = holder.screenWidth / 5
            }
            holder.binding.sourceIcon.layoutParams =
                holder.binding.sourceIcon.layoutParams.also {
                    it.width = (holder.screenWidth / 5 * 0.7).toInt()
                    it.height = (holder.screenWidth / 5 * 0.7).toInt()
                }
            holder.binding.sourceName.text = media.mediaName
            // The icon is loaded from iconUrl through holder.repository and center-cropped into
            // sourceIcon.
            holder.repository.load(media.iconUrl)
                .centerCrop()
                .into(holder.binding.sourceIcon)
            // Sends only this media, not the whole item, with CLICK_MEDIA.
            holder.binding.root.setOnClickListener {
                holder.onClick(it, media, ClickEvent.CLICK_MEDIA)
            }
        }
    }

    /**
     * Inflates the layout for the view type and checks each required child before binding; the
     * first missing id is named in the thrown NullPointerException. Any type other than LAST or
     * DISCOVER gets the default media layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Id reported when a required child view is missing from the inflated layout
        var missingId = R.id.source_name
        val view: View
        when (viewType) {
            VIEW_TYPE_LAST -> {
                view = LayoutInflaterUtils.inflate(
                    parent,
                    R.layout.item_follow_top_media_last,
                    parent,
                    false
                )
                // Checked in order media_num, source_icon, source_name; missingId starts at
                // source_name, so a fall-through with the first two present reports source_name.
                val mediaNum = ViewBindings.findChildViewById<TickerView>(view, R.id.media_num)
                if (mediaNum != null) {
                    val sourceIcon =
                        ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.source_icon)
                    if (sourceIcon != null) {
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.source_name) != null) {
                            return DiscoverCardHolder(
                                ItemFollowTopMediaLastBinding.bind(view), onClickListener
                            )
                        }
                    } else {
                        missingId = R.id.source_icon
                    }
                } else {
                    missingId = R.id.media_num
                }
            }
            VIEW_TYPE_DISCOVER -> {
                view = LayoutInflaterUtils.inflate(
                    parent,
                    R.layout.item_follow_top_media_discover,
                    parent,
                    false
                )
                // In the discover layout, source_icon is looked up as a LinearLayout rather than
                // an image view.
                val sourceIcon = ViewBindings.findChildViewById<LinearLayout>(view, R.id.source_icon)
                if (sourceIcon != null) {
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.source_name) != null) {
                        return FollowCardHolder(
                            ItemFollowTopMediaDiscoverBinding.bind(view), onClickListener
                        )
                    }
                } else {
                    missingId = R.id.source_icon
                }
            }
            else -> {
                view = LayoutInflaterUtils.inflate(
                    parent,
                    R.layout.item_follow_top_media,
                    parent,
                    false
                )
                val sourceIcon =
                    ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.source_icon)
                if (sourceIcon != null) {
                    val sourceName = ViewBindings.findChildViewById<TextView>(view, R.id.source_name)
                    if (sourceName != null) {
                        return MediaCardHolder(
                            ItemFollowTopMediaBinding.bind(view), onClickListener
                        )
                    }
                } else {
                    missingId = R.id.source_icon
                }
            }
        }
        // Reached only when a required child is missing; every branch assigns view, so it is
        // initialized here.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {

        private const val VIEW_TYPE_DEFAULT = 1
        private const val VIEW_TYPE_LAST = 2
        private const val VIEW_TYPE_DISCOVER = 3
    }
}
