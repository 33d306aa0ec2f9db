/*
 * Lists saved search keywords from keyList, one text row each. Tapping a row's text calls
 * onItemClick with the tapped view and that keyword.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ItemSearchHistoryBinding
import adapter.holder.ActionViewHolder5 as SearchHistoryViewHolder
import app.util3.setOnDebouncedClick

class SearchHistoryAdapter(
    val onItemClick: (view: View, data: String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled directly by callers; the adapter sends no notification when it changes.
     */
    val keyList = arrayListOf<String>()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SearchHistoryViewHolder).let {
            val key = keyList[position]
            holder.binding.tvKey.text = key
            // The listener is set again on every bind, so a recycled row reports the keyword it
            // now shows.
            holder.binding.tvKey.setOnDebouncedClick {
                onItemClick.invoke(it, key)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_search_history,
            parent,
            false
        )
        // Checks that the tv_key child exists and throws an error naming the ID otherwise.
        val tvKey = ViewBindings.findChildViewById<TextView>(view, R.id.tv_key)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_key)
            )
        // The holder receives the same onItemClick callback as this adapter.
        return SearchHistoryViewHolder(
            ItemSearchHistoryBinding.bind(view),
            onItemClick
        )
    }

    override fun getItemCount(): Int {
        return keyList.size
    }

}
