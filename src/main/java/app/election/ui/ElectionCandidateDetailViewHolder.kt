/*
 * Holds the candidate summary row, which shows three candidate lists, and keeps their follow marks
 * in step with follow changes made elsewhere. On creation it subscribes to follow-update events on
 * the shared event bus. For each event that did not come from the summary source, it asks every
 * list's adapter to refresh that candidate id.
 */
package app.election.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.eventbus.EventBusHolder
import com.telrenia.android.localnews.kr.databinding.ElectionCandidateSummaryBinding
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.adapter.ElectionCandidateAdapter
import com.telrenia.android.localnews.core.eventbus.CandidateFollowUpdateEvent
import kotlinx.coroutines.Dispatchers

class ElectionCandidateDetailViewHolder constructor(
    val binding: ElectionCandidateSummaryBinding,
    val onClickLister: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    init {
        val context = binding.root.context
        // The subscription is made only when the view's context is a FragmentActivity; in any
        // other context these lists get no follow updates.
        if (context is FragmentActivity) {
            // Events are delivered on the main dispatcher because the handler updates RecyclerView
            // adapters.
            EventBusHolder.eventBus?.subscribe(context, CandidateFollowUpdateEvent::class.java.name, Dispatchers.Main.immediate, onlySticky = false) { cfue: CandidateFollowUpdateEvent ->
                if (cfue.from != CandidateFollowSource.FromSummary) {
                    // 非汇总页发起的关注变化，同步刷新三个列表
                    (binding.republic.adapter as? ElectionCandidateAdapter)?.updateCandidateFollow(cfue.id)
                    (binding.democrat.adapter as? ElectionCandidateAdapter)?.updateCandidateFollow(cfue.id)
                    (binding.neutral.adapter as? ElectionCandidateAdapter)?.updateCandidateFollow(cfue.id)
                }
            }
        }
    }
}
