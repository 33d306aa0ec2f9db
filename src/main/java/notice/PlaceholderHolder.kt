package notice

import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ItemNoticeDividerBinding as ItemPlaceholderBinding

/**
 * Keeps only the binding's root view; the binding itself is not stored.
 */
class PlaceholderHolder(binding: ItemPlaceholderBinding) : RecyclerView.ViewHolder(binding.root)
