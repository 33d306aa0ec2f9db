/*
 * Shows a list of FeedTag items as clickable text chips, copying the initial list once at
 * construction. Every tag uses the same ActionViewHolder2, whose text depends on the tag kind. Its
 * debounced click passes the tag to onClickLister through ViewClickAction.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ClickItemBinding
import app.ui.base.ClickEvent
import app.util3.setOnDebouncedClick
import adapter.holder.ActionViewHolder2
import adapter.holder.ViewClickAction

class TagsAdapter(
    initDataList: List<FeedTag>,
    private val onClickLister: (View, Any, ClickEvent) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val tagsData = mutableListOf<FeedTag>()

    /**
     * The list is copied, so later changes to initDataList do not reach the adapter.
     */
    init {
        tagsData.clear()
        tagsData.addAll(initDataList)
    }

    /**
     * Area, category and empty tags get types 1 to 3, and any other tag gets 0. onCreateViewHolder
     * ignores the type, so it only keeps recycled holders apart.
     */
    override fun getItemViewType(position: Int): Int {
        return when (tagsData[position]) {
            is FeedTag.AreaTag -> 1
            is FeedTag.CategoryTag -> 2
            is FeedTag.EmptyTag -> 3
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ActionViewHolder2) {
            val data = tagsData[position]
            // The text depends on the kind: NormalTag and CategoryTag use tag, AreaTag uses its
            // keyword's show name, and any other kind shows an empty string.
            var name = if (data is FeedTag.NormalTag) data.tag else ""
            name = if (data is FeedTag.AreaTag) data.keyWord.getShowName() else name
            name = if (data is FeedTag.CategoryTag) data.tag else name
            holder.binding.text.text = name
            holder.binding.root.setOnDebouncedClick(ViewClickAction(holder, data))
        }
    }

    override fun getItemCount(): Int = tagsData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ActionViewHolder2(
            ClickItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClickLister
        )
    }

}
