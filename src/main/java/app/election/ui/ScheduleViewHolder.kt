/*
 * RecyclerView holder for one election schedule row, whose binding root supplies the context for
 * click handling.
 */
package app.election.ui

import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ElectionScheduleBinding

class ScheduleViewHolder(val binding: ElectionScheduleBinding) : RecyclerView.ViewHolder(binding.root)
