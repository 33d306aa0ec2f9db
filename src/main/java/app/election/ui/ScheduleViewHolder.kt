package app.election.ui

import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ElectionScheduleBinding as ElectionItemBinding

/**
 * Holds the item binding. The click listener reaches the context through binding.root.
 */
class ScheduleViewHolder(val binding: ElectionItemBinding) : RecyclerView.ViewHolder(binding.root)
