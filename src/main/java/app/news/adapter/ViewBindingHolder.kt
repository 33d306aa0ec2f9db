package app.news.adapter

import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.LatestRecordBinding as ItemFeedBinding

/**
 * Holder around an ItemFeedBinding, whose root becomes the itemView.
 */
class ViewBindingHolder(val binding: ItemFeedBinding) :
    RecyclerView.ViewHolder(binding.root)
