/*
 * Shows a list of suggested news media, each with a name, an icon and a follow control.
 * onCreateViewHolder confirms that the row layout has those three views before binding it into a
 * MediaHolder. onBindViewHolder fills the row from the medias list and attaches the click
 * handlers.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.R.id as IdRes
import com.telrenia.android.localnews.model.NewsMedia
import app.ui.base.ClickEvent
import app.util3.setOnDebouncedClick
import home.feed.MediaFollowClick
import home.feed.MediaHolder
import home.feed.MediaSourceClick
import home.feed.MediaSourceLogoClick
import com.telrenia.android.localnews.kr.databinding.RecommendMediaBinding
import java.util.ArrayList

class RecommendMediaAdapter(
    val itemClickListener: (View, Any, ClickEvent) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read directly by position; changes show only after the adapter is notified.
     */
    val medias = ArrayList<NewsMedia>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MediaHolder
        val media = medias[position]
        holder.binding.sourceName.text = media.mediaName
        // The icon request comes from the holder's repository and is center-cropped before it goes
        // into sourceIcon.
        holder.repository.load(media.iconUrl).centerCrop()
            .into(holder.binding.sourceIcon)
        // Each of the three views gets its own debounced handler built with the holder and the
        // current media. The handlers are replaced on every bind, so a reused row never acts on an
        // earlier media.
        holder.binding.actionFollow.setOnDebouncedClick(MediaFollowClick(holder, media))
        holder.binding.sourceName.setOnDebouncedClick(MediaSourceClick(holder, media))
        holder.binding.sourceIcon.setOnDebouncedClick(MediaSourceLogoClick(holder, media))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_recommed_media, parent, false
        )
        // The id of the first child view that cannot be found is reported
        var missingId = IdRes.action_follow
        // Checked in the order action_follow, source_icon, source_name. missingId is advanced
        // before each lookup, so the exception names the first view the layout lacks.
        val actionFollow = ViewBindings.findChildViewById<LinearLayout>(view, IdRes.action_follow)
        if (actionFollow != null) {
            missingId = IdRes.source_icon
            val sourceIcon = ViewBindings.findChildViewById<ShapeableImageView>(view, IdRes.source_icon)
            if (sourceIcon != null) {
                missingId = IdRes.source_name
                val sourceName = ViewBindings.findChildViewById<TextView>(view, IdRes.source_name)
                if (sourceName != null) {
                    val binding = RecommendMediaBinding.bind(view)
                    return MediaHolder(binding, itemClickListener)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getItemCount() = medias.size
}
