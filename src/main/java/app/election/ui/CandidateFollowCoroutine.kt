/*
 * Toggles the follow state of an election candidate. It logs the click event, builds a follow or
 * unfollow request flow, and on its result updates the model, broadcasts the change, and refreshes
 * the holder on the main thread.
 */
package app.election.ui

import app.api.ApiHolder
import app.eventbus.EventBusHolder
import app.util3.UpEventUtils
import com.telrenia.android.localnews.core.eventbus.CandidateFollowUpdateEvent
import com.telrenia.android.localnews.model.election.ElectionCandidate
import com.telrenia.android.localnews.ui.election.ElectionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CandidateFollowCoroutine(candidate: ElectionCandidate, holder: CandidateViewHolder) {

    // An isFollow of 1 means the candidate is followed now, so an unfollow is requested; any other
    // value requests a follow.
    val flow = if (candidate.isFollow == 1) {
        UpEventUtils.logEventParams("Election_UnFollow_Who_Click", "from", "CandidatesDetails", "who", candidate.name)
        ApiHolder.requestFlow {
            val params = HashMap<String, Any>()
            params["people_id"] = candidate.id
            unfollowCandidate(params)
        }
    } else {
        UpEventUtils.logEventParams("Election_Follow_Who_Click", "from", "CandidatesDetails", "who", candidate.name)
        ApiHolder.requestFlow {
            val params = HashMap<String, Any>()
            params["people_id"] = candidate.id
            followCandidate(params)
        }
    }
    ApiHolder.collectResult(flow) {
        // Flips the local state: 1 becomes 0, and every other value becomes 1.
        candidate.isFollow = if (candidate.isFollow == 1) { 0 } else { 1 }
        ElectionViewModel.updateCandidateFollow(candidate)
        val followUpdateEvent = CandidateFollowUpdateEvent(
            candidate.id, CandidateFollowSource.FromSingleDetail
        )
        EventBusHolder.bus?.let {
            // Tagged FromSingleDetail so CandidateViewHolder observers skip it, because this
            // holder is updated directly just below.
            it.channel(false).post(CandidateFollowUpdateEvent::class.java.name, followUpdateEvent)
        }
        // The caller launches this on Dispatchers.IO, so view changes have to switch to the main
        // thread.
        withContext(Dispatchers.Main) {
            holder.updateFollowState(candidate)
        }
    }
}
