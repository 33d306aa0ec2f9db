/*
 * Holds a LocalHeaderBinding row plus an item decoration built from 16 dp and 6 dp in pixels, and
 * a LocalServiceAdapter that forwards clicks to the given listener.
 */
package app.ui.localcity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.comment2.CommentItemDecoration
import app.news.adapter.LocalServiceAdapter
import app.ui.base.ClickEvent
import app.util3.dpToPx
import com.telrenia.android.localnews.kr.databinding.LocalHeaderBinding

class CityItemViewHolder(
    val binding: LocalHeaderBinding,
    val onClickListener: (View, Any, ClickEvent) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {

    val itemDecoration = CommentItemDecoration(16.dpToPx().toInt(), 6.dpToPx().toInt())
    val clickAdapter = LocalServiceAdapter(onClickListener)

}
