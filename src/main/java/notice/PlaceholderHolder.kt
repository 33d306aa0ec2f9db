/*
 * Bare view holder for the divider row; it binds no data.
 */
package notice

import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ItemNoticeDividerBinding

class PlaceholderHolder(binding: ItemNoticeDividerBinding) : RecyclerView.ViewHolder(binding.root)
