/*
 * Holds one candidate row and records which screen it belongs to, so click listeners can tag
 * follow changes and analytics with that source. updateFollowState redraws the follow button from
 * the candidate's current flag. The follow listener calls it on the main thread after it changes
 * that flag.
 */
package app.election.ui

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ItemElectionCandidateBinding
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.election.ElectionCandidate

class ElectionCandidateViewHolder(
    val binding: ItemElectionCandidateBinding,
    val onClickLister: (View, Any, ClickEvent) -> Unit,
    val from: CandidateFollowSource
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Each branch sets the mark's visibility, the label and the color, so a recycled row keeps
     * nothing from an earlier candidate.
     */
    fun updateFollowState(candidate: ElectionCandidate) {
        if (candidate.isFollowed()) {
            binding.followFlg.isGone = true
            binding.followText.text = binding.root.context.getString(R.string.App_Me_Followed_Media)
            binding.followText.setTextColor(binding.root.context.getColor(R.color.i1_4))
        } else {
            binding.followFlg.isVisible = true
            binding.followText.text = binding.root.context.getString(R.string.App_Common_Follow)
            binding.followText.setTextColor(binding.root.context.getColor(R.color.c5))
        }
    }

    companion object {
        internal const val VIEW_TYPE = 0
    }
}
