/*
 * Click handler for a candidate's follow button. It starts CandidateFollowCoroutine on
 * Dispatchers.IO in the activity's lifecycle scope, and it does nothing when the holder's context
 * is not a FragmentActivity.
 */
package app.election.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.model.election.ElectionCandidate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FollowClickListener(
    private val holder: CandidateViewHolder, private val candidate: ElectionCandidate
) : (View) -> Unit {

    override fun invoke(v: View) {
        val context = holder.binding.root.context
        if (context is FragmentActivity) {
            context.lifecycleScope.launch(Dispatchers.IO) {
                CandidateFollowCoroutine(candidate, holder)
            }
        }
    }
}
