/*
 * Lists followed media sources grouped under category headers. Entries live in a plain mutable
 * list that callers change and then notify the adapter about. Each entry maps to a layout resource
 * ID used as the view type: media rows become FollowMediaViewHolder and headers become
 * BindingViewHolder. A full bind sets name, icon and click listeners and then calls holder.bind,
 * while a bind carrying payloads reruns only holder.bind on media rows. The onMediaClick callback
 * is handed to every media holder.
 */
package app.news.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.telrenia.android.localnews.kr.databinding.ItemFollowedCategoryBinding
import com.telrenia.android.localnews.kr.databinding.ItemFollowedMediaBinding
import app.media.BindingViewHolder
import app.media.FollowMediaViewHolder
import app.news.adapter.MediaFollowClickListener
import app.news.adapter.MediaItemClickListener
import app.ui.base.ClickEvent
import app.util.LayoutInflaterUtils
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.FollowedMedia
import com.telrenia.android.localnews.model.NewsMedia

class FollowedMediaAdapter(
    private val context: Context,
    private val onMediaClick: (View, NewsMedia, ClickEvent) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter never calls notify itself when this changes. After editing or replacing it, the
     * caller must notify the adapter, or positions and getItemCount will not match what is on
     * screen.
     */
    var items = ArrayList<FollowedMedia>()


    /**
     * The when has no else branch, so MediaItem and MediaCategory are the only FollowedMedia cases
     * it must cover.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is FollowedMedia.MediaItem -> {
                R.layout.item_followed_media
            }

            is FollowedMedia.MediaCategory -> {
                R.layout.item_followed_category_media
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Branches on the view type, then rechecks the item's class before reading its fields. A
        // mismatch binds nothing.
        when (getItemViewType(position)) {
            R.layout.item_followed_media -> {
                holder as FollowMediaViewHolder
                val item = items[position]
                if (item is FollowedMedia.MediaItem) {
                    val newsMedia = item.newsMedia
                    holder.binding.tvMedia.text = newsMedia.mediaName
                    // The icon is centre-cropped, with menu_icon_bg shown until the load
                    // completes.
                    holder.requestManager.load(newsMedia.iconUrl).centerCrop().placeholder(R.drawable.menu_icon_bg)
                        .into(holder.binding.ivMediaIcon)
                    // Listeners are recreated on each bind so they hold the current holder and
                    // NewsMedia.
                    holder.binding.root.setOnClickListener(MediaItemClickListener(holder, newsMedia))
                    holder.binding.tvFollow.setOnClickListener(MediaFollowClickListener(holder, newsMedia))
                    holder.bind(newsMedia)
                }
            }
            R.layout.item_followed_category_media -> {
                holder as BindingViewHolder
                val item = items[position]
                if (item is FollowedMedia.MediaCategory) {
                    val category = item.name
                    val isFirst = item.isFirst
                    holder.binding.tvCategory.text = category
                    // The divider is hidden only for the header flagged isFirst, so the first
                    // header has no line above it.
                    if (isFirst) {
                        holder.binding.line.visibility = View.GONE
                    } else {
                        holder.binding.line.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, the base implementation routes to the two-argument bind, so the whole
        // row is rebuilt. With payloads, a media row only reruns holder.bind and keeps its name,
        // icon and listeners. Category rows always get the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (getItemViewType(position)) {
                R.layout.item_followed_media -> {
                    holder as FollowMediaViewHolder
                    // The cast relies on the view type just checked confirming a media row, and
                    // throws ClassCastException if the item is anything else.
                    val item = items[position] as FollowedMedia.MediaItem

                    holder.bind(item.newsMedia)
                }
                else -> {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_followed_media -> {
                // The media row is inflated by hand, and its child views are looked up one by one
                // before ItemFollowedMediaBinding.bind is called.
                val view = LayoutInflaterUtils.inflate(parent, R.layout.item_followed_media, parent, false)
                // Binds the required child views, reporting the first one that is missing
                var missingId = R.id.iv_media_icon
                // missingId is advanced before each lookup, so a failed lookup still names its own
                // view. For example, if tv_follow is absent, missingId is R.id.tv_follow and the
                // exception carries that resource name.
                val ivMediaIcon = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_media_icon)
                if (ivMediaIcon != null) {
                    missingId = R.id.line
                    val line = ViewBindings.findChildViewById<View>(view, R.id.line)
                    if (line != null) {
                        missingId = R.id.tv_follow
                        val tvFollow = ViewBindings.findChildViewById<TextView>(view, R.id.tv_follow)
                        if (tvFollow != null) {
                            missingId = R.id.tv_media
                            val tvMedia = ViewBindings.findChildViewById<TextView>(view, R.id.tv_media)
                            if (tvMedia != null) {
                                // All four required views were found at this point, so bind
                                // receives a complete layout.
                                val itemView = ItemFollowedMediaBinding.bind(view)
                                return FollowMediaViewHolder(
                                    context,
                                    itemView,
                                    onMediaClick
                                )
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null. The resource name of missingId becomes
                // part of the exception message.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            else -> {
                // Any view type other than item_followed_media builds a category header.
                val itemView =
                    ItemFollowedCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BindingViewHolder(
                    itemView
                )
            }
        }
    }

    /**
     * Counts every entry, headers included.
     */
    override fun getItemCount(): Int {
        return items.size
    }

}
