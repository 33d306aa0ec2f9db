/*
 * Toggles a candidate's follow state when the follow button is tapped. It chooses the opposite of
 * the current flag and sends the follow or unfollow request off the main thread. Inside the result
 * handler, it sets the flag, updates the shared view model, posts a follow-update event tagged
 * with the row's source, and redraws the row's button. Analytics are logged only for taps from the
 * summary source.
 */
package app.election.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.api.ApiHolder
import app.eventbus.EventBusHolder
import app.util3.UpEventUtils
import com.telrenia.android.localnews.core.eventbus.CandidateFollowUpdateEvent
import com.telrenia.android.localnews.model.election.ElectionCandidate
import com.telrenia.android.localnews.ui.election.ElectionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowClickListener2(
    private val holder: ElectionCandidateViewHolder,
    private val candidate: ElectionCandidate
) : (View) -> Unit {

    override fun invoke(view: View) {
        val context = holder.binding.root.context
        if (context is FragmentActivity) {
            // isFollow 1 means followed and gives target 0, which unfollows. Any other value, such
            // as 0, gives target 1, which follows.
            val targetFollow = if (candidate.isFollow == 1) 0 else 1
            // The work runs in the activity's lifecycleScope, so leaving the activity cancels the
            // request and its follow-up updates.
            context.lifecycleScope.launch(Dispatchers.IO) {
                val wrapper = if (targetFollow == 0) {
                    when (holder.from) {
                        CandidateFollowSource.FromSummary -> {
                            UpEventUtils.logEventParams("Election_UnFollow_Who_Click", "from", "Candidates", "who", candidate.name)
                        }
                        else -> {}
                    }
                    // Both requests send the candidate id under people_id; only the called API
                    // differs.
                    ApiHolder.requestFlow {
                        val map = HashMap<String, Any>()
                        map["people_id"] = candidate.id
                        unfollowCandidate(map)
                    }
                } else {
                    when (holder.from) {
                        CandidateFollowSource.FromSummary -> {
                            UpEventUtils.logEventParams("Election_Follow_Who_Click", "from", "Candidates", "who", candidate.name)
                        }
                        else -> {}
                    }
                    ApiHolder.requestFlow {
                        val map = HashMap<String, Any>()
                        map["people_id"] = candidate.id
                        followCandidate(map)
                    }
                }
                ApiHolder.collectResult(wrapper) {
                    // The flag is set only inside the await block, so the shared model and the
                    // event match the server call.
                    withContext(Dispatchers.Main) {
                        candidate.isFollow = targetFollow
                    }

                    // This runs after the flag is set, so it receives the candidate with its new
                    // value.
                    ElectionViewModel.updateCandidateFollow(candidate)
                    // The event carries this row's source. The summary row's subscriber ignores
                    // FromSummary events, so summary taps are redrawn only by the direct call
                    // below.
                    EventBusHolder.eventBus?.bus(false)
                        ?.post(CandidateFollowUpdateEvent::class.java.name, CandidateFollowUpdateEvent(candidate.id, holder.from))
                    // View updates switch back to Main because this coroutine runs on IO.
                    withContext(Dispatchers.Main) {
                        holder.updateFollowState(candidate)
                    }
                }
            }
        }
    }
}
