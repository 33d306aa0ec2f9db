package com.telrenia.android.localnews.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.election.ui.CandidateFollowSource
import app.election.ui.ElectionCandidateViewHolder
import app.election.ui.FollowClickListener2
import app.election.ui.OpenCandidateClickListener
import app.ui.base.ClickEvent
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.GlideApp
import drawable.PlaceholderDrawable
import com.telrenia.android.localnews.kr.databinding.ItemElectionCandidateBinding
import com.telrenia.android.localnews.model.election.ElectionCandidate
import com.telrenia.android.localnews.ui.election.ElectionViewModel

/**
 * The candidates of one camp on the election summary: a tap opens the candidate, the follow label
 * follows or unfollows.
 */
class ElectionCandidateAdapter(
    private val onItemClick: (View, Any, ClickEvent) -> Unit
) : RecyclerView.Adapter<ElectionCandidateViewHolder>() {

    private val candidates = ArrayList<ElectionCandidate>()

    fun setData(list: List<ElectionCandidate>) {
        candidates.clear()
        candidates.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The follow state of candidate [id] changed on another screen: it is read back from the cached
     * candidate list and the candidate's item redrawn.
     */
    fun updateCandidateFollow(id: Int) {
        val cached = ElectionViewModel.getCandidateById(id) ?: return
        candidates.forEachIndexed { index, candidate ->
            if (candidate.id == id) {
                candidate.isFollow = cached.isFollow
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElectionCandidateViewHolder =
        ElectionCandidateViewHolder(
            ItemElectionCandidateBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onItemClick,
            CandidateFollowSource.FromSummary
        )

    override fun onBindViewHolder(holder: ElectionCandidateViewHolder, position: Int) {
        val candidate = candidates[position]
        holder.binding.name.text = candidate.name
        val placeholder = PlaceholderDrawable(holder.binding.root.context)
        GlideApp.with(holder.binding.root.context).load(candidate.headImage)
            .placeholder(placeholder).error(placeholder).into(holder.binding.avatar)
        holder.updateFollowState(candidate)
        holder.binding.followText.setOnDebouncedClick(FollowClickListener2(holder, candidate))
        holder.binding.root.setOnDebouncedClick(OpenCandidateClickListener(holder, candidate))
    }

    override fun getItemCount(): Int = candidates.size
}
