/*
 * Shows a paged media detail list of a media header or an offline card, news items and a bottom
 * item, each drawn by its own holder type. getItemViewType returns a layout id, onCreateViewHolder
 * maps that id back to a holder class, and onBindViewHolder casts or type-checks the holder by the
 * item's model type, so these three must stay in step. For news, the layout follows the browse
 * mode stored in MMKV, which is read again on every getItemViewType call. Payload updates rebind
 * only through each holder's bind method, and recycling clears images on two of the holder types.
 */
package app.news.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ItemBottomCommonBinding as BottomItemBinding
import com.telrenia.android.localnews.kr.databinding.CompactNewsBinding
import com.telrenia.android.localnews.kr.databinding.ItemNewsSmallBinding
import com.telrenia.android.localnews.kr.databinding.LargeNewsBinding
import com.telrenia.android.localnews.kr.databinding.MediaHeaderBinding
import com.telrenia.android.localnews.kr.databinding.MediaOfflineBinding
import com.telrenia.android.localnews.model.MediaDetailModel
import com.telrenia.android.localnews.model.News
import com.tencent.mmkv.MMKV
import adapter.holder.HeaderFollowClickListener
import adapter.holder.HeaderHomeClickListener
import adapter.holder.NewsItemHolder
import adapter.holder.NewsItemViewHolder
import adapter.holder.SimpleClickViewHolder
import adapter.holder.SmallNewsViewHolder2
import app.ui.base.ClickEvent
import app.util.LayoutInflaterUtils
import ui.offline.MediaHeaderViewHolder
import ui.offline.MediaOfflineViewHolder
import ui.offline.OfflineHomeClickListener
import androidx.paging.PagingDataAdapter

/**
 * Every news holder gets both callbacks, while header, offline and bottom holders get only
 * onItemClick; MediaDetailDiffCallback decides which items PagingDataAdapter treats as the same.
 */
class MediaDetailAdapter(
    private val context: Context,
    private val onItemClick: (View, Any, ClickEvent) -> Unit,
    private val onItemLongClick: (View, Any, ClickEvent) -> Unit
) : PagingDataAdapter<MediaDetailModel, RecyclerView.ViewHolder>(MediaDetailDiffCallback()) {

    /**
     * The view type is the layout id. For news items the saved browse mode picks the layout:
     * 1 small, 2 compact, otherwise default when the news has a cover, else compact.
     */
    override fun getItemViewType(position: Int): Int {
        // Any exception while reading the stored mode is swallowed and mode 1 is used instead, so
        // a failed read gives the small layout rather than a crash.
        val browseType = try {
            MMKV.defaultMMKV().decodeInt("browser_mode_key_jp", 1)
        } catch (e: Exception) {
            e.toString()
            1
        }
        // getItem returns null for a position that is not loaded yet when placeholders are on;
        // null matches no branch below and yields 0.
        val item = getItem(position)
        return if (item is MediaDetailModel.MediaHeaderItem) {
            R.layout.item_media_detail_header
        } else if (item is MediaDetailModel.MediaNewsItem) {
            // The mode is read before the item type is checked, so header, offline and bottom
            // positions also pay for the read.
            when (browseType) {
                1 -> {
                    R.layout.item_news_style_small
                }

                2 -> {
                    R.layout.item_news_style_compact
                }

                else -> {
                    if (item.news.hasCover()) {
                        R.layout.item_news_style_default
                    } else {
                        R.layout.item_news_style_compact
                    }
                }
            }
        } else if (item is MediaDetailModel.BottomItem) {
            R.layout.item_bottom_common
        } else if (item is MediaDetailModel.MediaOfflineItem) {
            R.layout.item_media_detail_offline
        } else {
            // 0 is not a layout id: onCreateViewHolder's else branch turns it into a default-style
            // NewsItemViewHolder, and onBindViewHolder then binds nothing, because a null or
            // unknown item matches none of its branches.
            0
        }
    }

    /**
     * Bottom items and null positions are not bound here; the bottom holder has only the click
     * callback it received at creation.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder was created from the view type of this same item, so the casts below hold
        // only while getItemViewType and onCreateViewHolder map each model type to the matching
        // holder; a mismatch throws ClassCastException.
        val item = getItem(position)
        if (item is MediaDetailModel.MediaHeaderItem) {
            holder as MediaHeaderViewHolder
            val newsMedia = (item).newsMedia
            holder.requestManager.load(newsMedia.iconUrl).centerCrop().into(holder.binding.ivMediaIcon)
            holder.binding.tvMediaName.text = newsMedia.mediaName
            holder.binding.tvHomeUrl.text = newsMedia.homeUrl
            holder.binding.tvAboutUs.text = newsMedia.about
            holder.binding.tvContact.text = newsMedia.contact

            // Example: about text present and contact empty shows the body and the about views but
            // hides the divider and the contact views; when both are empty the whole body is
            // hidden, so the divider appears only between two visible sections.
            val hasAboutUs = !TextUtils.isEmpty(newsMedia.about)
            val hasContact = !TextUtils.isEmpty(newsMedia.contact)

            holder.binding.llyBody.visibility =
                if (hasAboutUs || hasContact) View.VISIBLE else View.GONE
            holder.binding.tvAboutUsTitle.visibility = if (hasAboutUs) View.VISIBLE else View.GONE
            holder.binding.tvAboutUs.visibility = if (hasAboutUs) View.VISIBLE else View.GONE
            holder.binding.viewBodyLine.visibility =
                if (hasAboutUs && hasContact) View.VISIBLE else View.GONE
            holder.binding.tvContactTitle.visibility = if (hasContact) View.VISIBLE else View.GONE
            holder.binding.tvContact.visibility = if (hasContact) View.VISIBLE else View.GONE

            // bind is also the only call made on the header in the payload path, so the text,
            // visibility and listeners set here are refreshed only by a full bind.
            holder.bind(newsMedia)
            // New listener objects are created on each bind, replacing any listeners set when this
            // holder showed an earlier item.
            holder.binding.llyFollow.setOnClickListener(HeaderFollowClickListener(holder, newsMedia, 1))
            holder.binding.tvHomeUrl.setOnClickListener(HeaderHomeClickListener(holder, newsMedia, 1))
        } else if (item is MediaDetailModel.MediaNewsItem) {
            val news: News = (item).news
            // Which holder arrives depends on the browse mode at view-type time: small gives
            // SmallNewsViewHolder2, compact gives NewsItemHolder, default gives
            // NewsItemViewHolder; any other holder type is left unbound.
            if (holder is NewsItemViewHolder) {
                holder.bind(news)
            } else if (holder is SmallNewsViewHolder2) {
                holder.bind(news)
            } else if (holder is NewsItemHolder) {
                holder.bindNews(news)
            }
        } else if (item is MediaDetailModel.MediaOfflineItem) {
            // Offline items carry only the name, icon and home URL; the home-URL click listener
            // receives the same name and URL that are shown.
            holder as MediaOfflineViewHolder
            val mediaName = item.mediaName
            val iconUrl = item.iconUrl
            val homeUrl = item.homeUrl
            holder.requestManager.load(iconUrl).centerCrop().into(holder.binding.ivMediaIcon)
            holder.binding.tvMediaName.text = mediaName
            holder.binding.tvHomeUrl.text = homeUrl
            holder.binding.tvHomeUrl.setOnClickListener(
                OfflineHomeClickListener(
                    holder,
                    mediaName,
                    homeUrl
                )
            )
        }
    }

    /**
     * Maps layout ids from getItemViewType back to holders. Each view is inflated with the parent
     * for its layout params but not attached, as RecyclerView requires. The else branch covers
     * item_news_style_default and the 0 returned for unknown or null items.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_bottom_common -> {
                // Only this branch inflates with the parent's context; the news branches use the
                // adapter's context.
                SimpleClickViewHolder(
                    BottomItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    , false), onItemClick
                )
            }

            R.layout.item_news_style_small -> {
                SmallNewsViewHolder2(
                    context,
                    ItemNewsSmallBinding.bind(
                        LayoutInflater.from(context)
                            .inflate(R.layout.item_news_style_small, parent, false)
                    ),
                    onItemClick,
                    onItemLongClick
                )
            }

            R.layout.item_media_detail_header -> {
                createMediaHeaderViewHolder(parent)
            }

            R.layout.item_media_detail_offline -> {
                createMediaOfflineViewHolder(parent)
            }

            R.layout.item_news_style_compact -> {
                NewsItemHolder(
                    context,
                    CompactNewsBinding.bind(
                        LayoutInflater.from(context)
                            .inflate(R.layout.item_news_style_compact, parent, false)
                    ),
                    onItemClick,
                    onItemLongClick
                )
            }

            else -> {
                NewsItemViewHolder(
                    context,
                    LargeNewsBinding.bind(
                        LayoutInflater.from(context)
                            .inflate(R.layout.item_news_style_default, parent, false)
                    ),
                    onItemClick,
                    onItemLongClick
                )
            }
        }
    }

    /**
     * Checks, in this order, that each required child of the header layout exists, and throws a
     * NullPointerException naming the first missing id. The found views are not kept, because
     * MediaHeaderBinding.bind looks them up again. So a view added to these checks must exist in
     * the layout, and removing a view from the layout means removing its check.
     */
    private fun createMediaHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val rootView = LayoutInflaterUtils.inflate(parent, R.layout.item_media_detail_header, parent, false)
        val imageview = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_follow)
        if (imageview == null) {
            val resName = rootView.resources.getResourceName(R.id.iv_follow)
            throw NullPointerException("Missing required view with ID: ".plus(resName))
        }
        val imageview2 = ViewBindings.findChildViewById<ShapeableImageView>(rootView, R.id.iv_media_icon)
        if (imageview2 == null) {
            val resName2 = rootView.resources.getResourceName(R.id.iv_media_icon)
            throw NullPointerException("Missing required view with ID: ".plus(resName2))
        }
        val linearlayout = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.lly_body)
        if (linearlayout == null) {
            val resName3 = rootView.resources.getResourceName(R.id.lly_body)
            throw NullPointerException("Missing required view with ID: ".plus(resName3))
        }
        val linearlayout2 = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.lly_follow)
        if (linearlayout2 == null) {
            val resName4 = rootView.resources.getResourceName(R.id.lly_follow)
            throw NullPointerException("Missing required view with ID: ".plus(resName4))
        }
        val textview = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_about_us)
        if (textview == null) {
            val resName5 = rootView.resources.getResourceName(R.id.tv_about_us)
            throw NullPointerException("Missing required view with ID: ".plus(resName5))
        }
        val textview2 = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_about_us_title)
        if (textview2 == null) {
            val resName6 = rootView.resources.getResourceName(R.id.tv_about_us_title)
            throw NullPointerException("Missing required view with ID: ".plus(resName6))
        }
        val textview3 = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_contact)
        if (textview3 == null) {
            val resName7 = rootView.resources.getResourceName(R.id.tv_contact)
            throw NullPointerException("Missing required view with ID: ".plus(resName7))
        }
        val textview4 = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_contact_title)
        if (textview4 == null) {
            val resName8 = rootView.resources.getResourceName(R.id.tv_contact_title)
            throw NullPointerException("Missing required view with ID: ".plus(resName8))
        }
        val textview5 = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_follow)
        if (textview5 == null) {
            val resName9 = rootView.resources.getResourceName(R.id.tv_follow)
            throw NullPointerException("Missing required view with ID: ".plus(resName9))
        }
        val textview6 = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_home_url)
        if (textview6 == null) {
            val resName10 = rootView.resources.getResourceName(R.id.tv_home_url)
            throw NullPointerException("Missing required view with ID: ".plus(resName10))
        }
        val textview7 = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_media_name)
        if (textview7 == null) {
            val resName11 = rootView.resources.getResourceName(R.id.tv_media_name)
            throw NullPointerException("Missing required view with ID: ".plus(resName11))
        }
        val view = ViewBindings.findChildViewById<View>(rootView, R.id.view_body_line)
        if (view == null) {
            val resName12 = rootView.resources.getResourceName(R.id.view_body_line)
            throw NullPointerException("Missing required view with ID: ".plus(resName12))
        }
        // The holder gets only onItemClick; the follow and home-URL clicks are wired in
        // onBindViewHolder.
        return MediaHeaderViewHolder(
            context,
            MediaHeaderBinding.bind(rootView),
            onItemClick
        )
    }

    /**
     * Same early check as for the header, over the three views the offline card binds: icon, home
     * URL and media name.
     */
    private fun createMediaOfflineViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val rootView = LayoutInflaterUtils.inflate(parent, R.layout.item_media_detail_offline, parent, false)
        val imageview = ViewBindings.findChildViewById<ShapeableImageView>(rootView, R.id.iv_media_icon)
        if (imageview == null) {
            val resName = rootView.resources.getResourceName(R.id.iv_media_icon)
            throw NullPointerException("Missing required view with ID: ".plus(resName))
        }
        val textview = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_home_url)
        if (textview == null) {
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.tv_home_url)))
        }
        val textview2 = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_media_name)
        if (textview2 == null) {
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.tv_media_name)))
        }
        return MediaOfflineViewHolder(
            context,
            MediaOfflineBinding.bind(rootView),
            onItemClick
        )
    }

    /**
     * Only the default and small news holders have their images cleared on recycle; compact,
     * header, offline and bottom holders are not cleared here.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is NewsItemViewHolder -> {
                holder.clearImages()
            }
            is SmallNewsViewHolder2 -> {
                holder.clearImages()
            }
        }
    }

    /**
     * Payload contents are never read: any non-empty list triggers a light rebind through the
     * holders' bind methods, and an empty list falls back to the full bind. Offline, bottom and
     * null items get nothing on a payload bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (!payloads.isEmpty()) {
            val item = getItem(position)
            // For the header this skips the text, visibility and listener setup of the full bind.
            if (item is MediaDetailModel.MediaHeaderItem) {
                (holder as MediaHeaderViewHolder).bind(
                    (item).newsMedia
                )
            } else if (item is MediaDetailModel.MediaNewsItem) {
                // Same holder dispatch as the full bind, since the full bind does no extra setup
                // for news items.
                val news: News = (item).news
                when (holder) {
                    is NewsItemViewHolder -> {
                        holder.bind(news)
                    }
                    is SmallNewsViewHolder2 -> {
                        holder.bind(news)
                    }
                    is NewsItemHolder -> {
                        holder.bindNews(news)
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }
}
