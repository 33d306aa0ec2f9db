/*
 * Holds a search history row binding and a callback taking the clicked view and its string item.
 */
package adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ItemSearchHistoryBinding

class ActionViewHolder5(
    val binding: ItemSearchHistoryBinding,
    val onClickListener: (view: View, item: String) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

}
