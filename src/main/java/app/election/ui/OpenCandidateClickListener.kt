/*
 * Opens the candidate detail screen for a tapped candidate row, first logging a behavior event
 * when the row comes from the summary source. Nothing happens when the row's context is not a
 * FragmentActivity.
 */
package app.election.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util3.UpEventUtils
import com.telrenia.android.localnews.model.election.ElectionCandidate
import com.telrenia.android.localnews.ui.election.ElectionCandidateActivity
import kotlinx.coroutines.launch

class OpenCandidateClickListener(
    private val holder: ElectionCandidateViewHolder,
    private val candidate: ElectionCandidate
) : (View) -> Unit {

    override fun invoke(view: View) {
        val context = holder.binding.root.context
        if (context is FragmentActivity) {
            // lifecycleScope launches on the main dispatcher by default, so startActivity runs on
            // the main thread.
            context.lifecycleScope.launch {
                when (holder.from) {
                    CandidateFollowSource.FromSummary -> {
                        UpEventUtils.logSubBehavior("Election_Candidates_Who_Click", "who", candidate.name)
                    }
                    else -> {}
                }

                val id = candidate.id
                val intent = Intent(context, ElectionCandidateActivity::class.java)
                intent.putExtra("intent_election_candidate_id", id)
                // The id is passed both as an extra and through the static selectedId, so both
                // must be set before starting.
                ElectionCandidateActivity.selectedId = id
                context.startActivity(intent)
            }
        }
    }
}
