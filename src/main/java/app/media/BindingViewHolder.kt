/*
 * Wraps a followed-category item binding so that a RecyclerView row holds its root view.
 */
package app.media

import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ItemFollowedCategoryBinding

class BindingViewHolder(val binding: ItemFollowedCategoryBinding) : RecyclerView.ViewHolder(binding.root)
