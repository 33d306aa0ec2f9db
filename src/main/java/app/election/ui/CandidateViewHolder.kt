/*
 * Binds one election candidate row and paints its follow button. When built inside a
 * FragmentActivity it subscribes to follow-change events on the bus and repaints itself from
 * ElectionViewModel's copy of the candidate. updateFollowState is called both from that observer
 * and from CandidateFollowCoroutine, and in both cases it runs on the main thread.
 */
package app.election.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.ElectionCandidateBinding
import app.eventbus.EventBusHolder
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.core.eventbus.CandidateFollowUpdateEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.election.ElectionCandidate
import com.telrenia.android.localnews.ui.election.ElectionViewModel
import kotlinx.coroutines.Dispatchers

class CandidateViewHolder(
    val binding: ElectionCandidateBinding,
    private val onClickLister: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val FROM_CLICK_TYPE = 0
    }

    // Id of the candidate bound last; follow changes of any other candidate leave this holder as is.
    var candidateId: Int? = null

    /**
     * No subscription is made if the context is not a FragmentActivity or the bus is null. Such a
     * holder then changes only through direct updateFollowState calls.
     */
    init {
        val context = binding.root.context
        if (context is FragmentActivity) {
            EventBusHolder.bus?.observeEvent<CandidateFollowUpdateEvent>(
                context, CandidateFollowUpdateEvent::class.java.name,
                Dispatchers.Main.immediate, false
            ) {
                // Events from the single-detail path are skipped, because that path already calls
                // updateFollowState on its own holder; so are events for another candidate.
                if (it.from != CandidateFollowSource.FromSingleDetail && it.id == candidateId) {
                    // The event carries only an id and a source, so the candidate is read again
                    // from the view model. A null result leaves the row unchanged.
                    val freshCandidate = ElectionViewModel.getCandidateById(it.id)
                    freshCandidate?.let { c ->
                        updateFollowState(c)
                    }
                }
            }
        }
    }

    /**
     * Picks one of two looks from isFollowed(). Followed shows color i1_5, the check icon and the
     * "followed" text; otherwise it shows color c5, the add icon and the "follow" text.
     */
    fun updateFollowState(candidate: ElectionCandidate) {
        if (candidate.isFollowed()) {
            binding.actonFollow.setBackgroundColor(
                binding.root.context.getColor(
                    R.color.i1_5
                )
            )
            binding.followFlg.setImageResource(R.drawable.icon_line_determine)
            binding.followStatus.text = binding.root.context.getString(R.string.App_Me_Followed_Media)
        } else {
            binding.actonFollow.setBackgroundColor(
                binding.root.context.getColor(
                    R.color.c5
                )
            )
            binding.followFlg.setImageResource(R.drawable.icon_line_add)
            binding.followStatus.text = binding.root.context.getString(R.string.App_Common_Follow)
        }
    }
}
