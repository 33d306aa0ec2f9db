/*
 * Shows a list of News items as RecyclerView rows, each with a title, an image and a type icon.
 * Rows come from newsList by position, and getItemCount reads the same list. The click and
 * image-failure callbacks given to the adapter are passed to every RelatedNewsHolder. Binding then
 * uses the holder's own callback for failed image loads and a debounced RelatedNewsClickListener
 * for taps.
 */
package app.home.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import kotlin.Function3
import com.telrenia.android.localnews.kr.databinding.RelatedNewsBinding
import app.news2.RelatedNewsClickListener
import app.news2.RelatedNewsHolder
import app.ui.base.ClickEvent
import app.util3.loadNewsImageSimple
import app.util3.setOnDebouncedClick
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News

internal class NewsAdapter(
    val context: FragmentActivity,
    val onFailLoadImage: Function3<View, Any, ClickEvent, Unit>,
    val onClickListener: Function3<View, Any, ClickEvent, Unit>
) : RecyclerView.Adapter<RelatedNewsHolder>() {
    /**
     * Filled by callers; row count and bound data are both read from this list.
     */
    val newsList = ArrayList<News>()

    override fun onBindViewHolder(holder: RelatedNewsHolder, position: Int) {
        val news = newsList[position]
        holder.binding.title.text = news.title
        val binding = holder.binding
        // The holder's failure callback lets the image loader report a failed load back to the
        // adapter's owner.
        loadNewsImageSimple(binding.image, binding.icType, news, holder.onFailLoadImage)
        // The listener is rebuilt on every bind, so a recycled holder always refers to the item it
        // shows now.
        binding.root.setOnDebouncedClick(RelatedNewsClickListener(holder, news))
    }

    /**
     * Inflates the row layout without attaching it, then checks the three child views in a fixed
     * order: type icon, image, title.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedNewsHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_relate_news, parent, false)
        // id of the first child view that could not be found
        var missingId = R.id.ic_type
        val icType = ViewBindings.findChildViewById<View>(view, R.id.ic_type) as AppCompatImageView?
        if (icType != null) {
            // Each step moves missingId to the next view before looking it up, so a failed lookup
            // leaves the ID of the view that was not found.
            missingId = com.telrenia.android.localnews.kr.R.id.image
            val image = ViewBindings.findChildViewById<View>(view, com.telrenia.android.localnews.kr.R.id.image) as ShapeableImageView?
            if (image != null) {
                missingId = com.telrenia.android.localnews.kr.R.id.title
                val title = ViewBindings.findChildViewById<View>(view, com.telrenia.android.localnews.kr.R.id.title) as TextView?
                if (title != null) {
                    // Reached only when all three views exist, so bind gets a complete layout.
                    val binding = RelatedNewsBinding.bind(view)
                    return RelatedNewsHolder(context, binding, onFailLoadImage, onClickListener)
                }
            }
        }
        // For example, if the image is absent, the message names the image resource, not the icon
        // or the title.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount(): Int {
        return newsList.size
    }
}
