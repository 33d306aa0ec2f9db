/*
 * Wraps an inflated line layout as a list row with no binding logic of its own.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ItemNewsLineBinding

class PlaceholderViewHolder(view: ItemNewsLineBinding) :
    RecyclerView.ViewHolder(view.getRoot())
