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
import com.telrenia.android.localnews.kr.databinding.ItemElectionCandidateBinding
import com.telrenia.android.localnews.model.election.ElectionCandidate
import com.telrenia.android.localnews.ui.election.ElectionViewModel

/**
 * The candidates of one party on the election summary card: a click on a candidate opens its
 * detail screen, a click on the follow button follows or unfollows it.
 */
class ElectionCandidateAdapter(
    private val onClickLister: (View, Any, ClickEvent) -> Unit
) : RecyclerView.Adapter<ElectionCandidateViewHolder>() {

    private val candidates = ArrayList<ElectionCandidate>()

    /** Replaces the shown candidates. */
    fun setData(list: List<ElectionCandidate>) {
        candidates.clear()
        candidates.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * A follow change made elsewhere: the row of that candidate takes the follow state the view
     * model holds now. Ids not shown here are ignored.
     */
    fun updateCandidateFollow(id: Int) {
        val index = candidates.indexOfFirst { it.id == id }
        if (index < 0) return
        ElectionViewModel.getCandidateById(id)?.let {
            candidates[index].isFollow = it.isFollow
        }
        notifyItemChanged(index)
    }

    override fun getItemCount(): Int = candidates.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElectionCandidateViewHolder {
        val binding = ItemElectionCandidateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ElectionCandidateViewHolder(binding, onClickLister, CandidateFollowSource.FromSummary)
    }

    override fun onBindViewHolder(holder: ElectionCandidateViewHolder, position: Int) {
        val candidate = candidates[position]
        holder.updateFollowState(candidate)
        setOnDebouncedClick(holder.binding.root, OpenCandidateClickListener(holder, candidate))
        setOnDebouncedClick(holder.binding.followText, FollowClickListener2(holder, candidate))
    }
}
