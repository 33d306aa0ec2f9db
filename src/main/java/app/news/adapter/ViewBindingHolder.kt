package app.news.adapter

import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.LatestRecordBinding

/**
 * Holder around an LatestRecordBinding, whose root becomes the itemView.
 */
class ViewBindingHolder(val binding: LatestRecordBinding) :
    RecyclerView.ViewHolder(binding.root)
