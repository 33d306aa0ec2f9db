package app.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.kr.databinding.ElectionDiscussBinding
import com.telrenia.android.localnews.kr.databinding.NorPostBinding
import app.election.ui.ElectionNewsViewHolder
import adapter.holder.NewsCardViewHolder
import app.ui.base.ClickEvent

/**
 * A RecyclerView adapter for displaying a list of news.
 *
 * @param [context] The context of the adapter.
 * @param [onLoadImage] Callback passed to the view holders.
 * @param [onFailLoadImage] Callback for handling image loading failures.
 */
class NewsAdapter(
    val context: Context,
    val onLoadImage: (View, Any, ClickEvent) -> Unit,
    val onFailLoadImage: (View, Any, ClickEvent) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list of news items.
     */
    val items = java.util.ArrayList<News>()

    /**
     * Called by RecyclerView to display the data at the specified position.
     *
     * @param holder  The ViewHolder which should be updated to represent the contents of the item.
     * @param position  The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is NewsCardViewHolder -> {
                // The false flag matches the one given to NewsCardViewHolder when it is created.
                holder.bindNews(position, items[position], false)
            }

            is ElectionNewsViewHolder -> {
                holder.bind(items[position])
            }
        }
    }

    /**
     * Called when RecyclerView needs a new ViewHolder of the given type to represent an item.
     *
     * @param parent  The ViewGroup into which the new View will be added after it is bound to an adapter position.
     * @param viewType  The view type of the new View.
     * @return  A new ViewHolder that holds a View of the given view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Only objType 1 gets a news card; every other value, including unknown ones, gets the
            // election layout.
            1 -> {
                NewsCardViewHolder(context, NorPostBinding.inflate(LayoutInflater.from(parent.context), parent, false), onLoadImage, onFailLoadImage, false)
            }

            else -> {
                ElectionNewsViewHolder(ElectionDiscussBinding.inflate(LayoutInflater.from(context), parent, false), onLoadImage, false)
            }
        }
    }

    /**
     * Returns the number of items in the adapter.
     *
     * @return  The number of items in the adapter.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Return the view type of the item at position for the purposes of view recycling.
     *
     * @param position  The position of the item in the RecyclerView adapter.
     * @return  The view type of the item at position.
     */
    override fun getItemViewType(position: Int): Int {
        // objType is used directly as the view type, so its values must match the cases in
        // onCreateViewHolder. The public items list does not notify the adapter, so callers must
        // do that after each change.
        return items[position].objType
    }
}
