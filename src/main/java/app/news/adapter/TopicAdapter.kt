/*
 * Lists topic strings as clickable cards. Callers fill topicsData, and each bind attaches a
 * debounced click that passes the row view, the topic string and ClickEvent.DEFAULT to the
 * constructor callback.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.base.ClickEvent
import app.util3.setOnDebouncedClick
import com.google.android.material.card.MaterialCardView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ItemTopicsBinding

class TopicAdapter(val onClickListener: (View, Any, ClickEvent) -> Unit) :
    RecyclerView.Adapter<TopicAdapter.TopicViewHolder>() {

    /**
     * Backing data read by position. Callers must notify the adapter after changing it.
     */
    val topicsData = ArrayList<String>()

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        val item = topicsData[position]
        val binding = holder.binding
        binding.topicName.text = item

        // The listener is set again on every bind so a recycled holder reports its current topic,
        // not the one it showed before.
        binding.root.setOnDebouncedClick {
            holder.onClickLister.invoke(holder.itemView, item, ClickEvent.DEFAULT)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): TopicViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_topics, parent, false)
        // Looks up topic_name before binding. When it is absent, a NullPointerException naming the
        // resource is thrown.
        val topicName = ViewBindings.findChildViewById<TextView>(view, R.id.topic_name)
        if (topicName == null) {
            val resourceName = view.resources.getResourceName(R.id.topic_name)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val binding = ItemTopicsBinding.bind(view)
        return TopicViewHolder(
            binding,
            onClickListener
        )
    }

    override fun getItemCount(): Int {
        return topicsData.size
    }

    /**
     * Holds the binding and the click callback, so onBindViewHolder needs no reference back to the
     * adapter.
     */
    class TopicViewHolder(
        val binding: ItemTopicsBinding,
        val onClickLister: (View, Any, ClickEvent) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root)
}
