package notice

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemPlaceholderBinding

/**
 * Keeps only the binding's root view; the binding itself is not stored.
 */
class PlaceholderHolder(binding: ItemPlaceholderBinding) : RecyclerView.ViewHolder(binding.root)
