/*
 * Row holder for a category label whose root is a text view. Callers style it either by selection
 * state or with a discovery background, and whichever style method runs last decides the
 * background.
 */
package adapter.holder

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.NewsTopCategory
import com.telrenia.android.localnews.kr.databinding.CategoryItemBinding

class CategoryViewHolder constructor(
    private val context: Context,
    val binding: CategoryItemBinding,
    val onClickListener: (position: Int, category: NewsTopCategory) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Selected uses t1 text on a c1 background, unselected uses t2 text on c2; both set a plain
     * background color.
     */
    fun setSelectedState(state: Boolean) {
        if (state) {
            binding.root.setTextColor(ContextCompat.getColor(context, R.color.t1))
            binding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.c1))
        } else {
            binding.root.setTextColor(ContextCompat.getColor(context, R.color.t2))
            binding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.c2))
        }
    }

    /**
     * Text is always t2; the drawable background replaces any color set earlier by
     * setSelectedState.
     */
    fun setDiscoveryStyle(alternate: Boolean) {
        binding.root.setTextColor(ContextCompat.getColor(context, R.color.t2))
        if (!alternate) {
            binding.root.setBackgroundResource(R.drawable.ic_shape_discovery_1)
        } else {
            binding.root.setBackgroundResource(R.drawable.ic_shape_discovery_2)
        }
    }
}
