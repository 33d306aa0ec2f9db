/*
 * Shows the top category tabs and tracks which one is selected. A full bind styles each row from
 * selectedPosition, with a special case for 0, sets the row's name and attaches a debounced
 * CategoryClickHandler for that row. A partial bind with an Int payload only switches a row's
 * selected or discovery style. A caller can therefore change the selection with notifyItemChanged
 * and a payload instead of rebinding whole rows.
 */
package app.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util3.setOnDebouncedClick
import adapter.holder.CategoryClickHandler
import adapter.holder.CategoryViewHolder
import com.telrenia.android.localnews.kr.databinding.CategoryItemBinding
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.NewsTopCategory
import java.util.Objects

class TopCategoryAdapter(val context: Context, val categories: List<NewsTopCategory>, val onItemClick: (Int, NewsTopCategory) -> Unit) : RecyclerView.Adapter<CategoryViewHolder>() {
    /**
     * The row index that a full bind treats as selected. Changing it does not refresh any rows by
     * itself.
     */
    var selectedPosition = 0
    var lastSelected = 0

    companion object {
        /**
         * Payload codes for partial binds. Code 0 is also handled and means "select this row".
         */
        const val PAYLOAD_SHOW_ICON = 1
        const val PAYLOAD_HIDE_ICON = 2
        const val PAYLOAD_DESELECT = 4
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        // When selectedPosition is 0, row 0 is selected, row 1 gets the discovery style and the
        // rest are unselected. For any other value, a full bind selects the row at selectedPosition
        // and marks the rest unselected.
        when (selectedPosition) {
            0 -> {
                when (position) {
                    0 -> {
                        holder.setSelectedState(true)
                    }
                    1 -> {
                        holder.setDiscoveryStyle(true)
                    }
                    else -> {
                        holder.setSelectedState(false)
                    }
                }
            }
            else -> {
                holder.setSelectedState(position == selectedPosition)
            }
        }
        holder.binding.root.text = category.name
        holder.binding.root.setOnDebouncedClick(CategoryClickHandler(holder, position, category))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_discovery_category, parent, false)
        Objects.requireNonNull(view, "rootView")
        val binding = CategoryItemBinding.bind(view)
        return CategoryViewHolder(context, binding, onItemClick)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is read. Non-Int payloads and unknown codes leave the row as
            // it was.
            val payload = payloads[0]
            if (payload is Int) {
                when (payload) {
                    0 -> holder.setSelectedState(true)
                    PAYLOAD_DESELECT -> holder.setSelectedState(false)
                    PAYLOAD_SHOW_ICON -> holder.setDiscoveryStyle(true)
                    PAYLOAD_HIDE_ICON -> holder.setDiscoveryStyle(false)
                }
            }
        } else {
            // With no payloads, the base class calls the two-argument onBindViewHolder for a full
            // bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

}
