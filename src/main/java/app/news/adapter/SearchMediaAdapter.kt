/*
 * Lists media outlets found by a search, and each row shows a name, an icon and a follow button.
 * ListAdapter diffs lists with NewsMediaDiffCallback. A payload bind only calls holder.bind, while
 * a full bind also sets the name, the icon and both click actions. The full bind stores the media
 * on the holder before attaching click actions that receive the holder itself.
 */
package app.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import adapter.holder.MediaCardClickAction
import adapter.holder.MediaFollowClickAction
import adapter.holder.MediaFollowViewHolder
import app.news.diff.NewsMediaDiffCallback
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.ItemSearchMediaBinding
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsMedia

class SearchMediaAdapter(private val context: Context, private val onMediaClick: (View, NewsMedia, Int) -> Unit) : ListAdapter<NewsMedia, MediaFollowViewHolder>(NewsMediaDiffCallback()) {

    /**
     * The required children are checked before binding, and every holder gets the same context and
     * onMediaClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaFollowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_media, parent, false)
        val ivMediaIcon = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_media_icon)
            ?: throw missingView(view, R.id.iv_media_icon)
        val tvFollow = ViewBindings.findChildViewById<TextView>(view, R.id.tv_follow)
            ?: throw missingView(view, R.id.tv_follow)
        val tvMedia = ViewBindings.findChildViewById<TextView>(view, R.id.tv_media)
            ?: throw missingView(view, R.id.tv_media)
        val binding = ItemSearchMediaBinding.bind(view)
        return MediaFollowViewHolder(context, binding, onMediaClick)
    }

    // Same failure a generated binding reports when a required child view is absent
    private fun missingView(view: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Any non-empty payload calls only holder.bind, leaving the name, icon and listeners from the
     * last full bind in place.
     */
    override fun onBindViewHolder(holder: MediaFollowViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            getItem(position)?.let { media ->
                holder.bind(media)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: MediaFollowViewHolder, position: Int) {
        // media is stored on the holder first, then the visible fields and listeners are set, and
        // bind(media) runs last, just as in the payload path.
        getItem(position)?.let { media ->
            with(holder) {
                this.media = media
                binding.tvMedia.text = media.mediaName
                // The icon is center-cropped, and menu_icon_bg is shown until the load finishes.
                glide.load(media.iconUrl)
                    .centerCrop()
                    .placeholder(R.drawable.menu_icon_bg)
                    .into(binding.ivMediaIcon)
                // Both actions are rebuilt on every full bind, so a recycled row always points at
                // its current holder state.
                binding.root.setOnDebouncedClick(MediaCardClickAction(this))
                binding.tvFollow.setOnDebouncedClick(MediaFollowClickAction(this))
                bind(media)
            }
        }
    }
}
