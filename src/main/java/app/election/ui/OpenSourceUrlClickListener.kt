package app.election.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import com.telrenia.android.localnews.model.election.ElectionCandidateDetail

class OpenSourceUrlClickListener(
    private val detail: ElectionCandidateDetail,
) : (View) -> Unit {

    /**
     * Opens the detail's source URL with whatever app handles a view intent.
     */
    override fun invoke(view: View) {
        val context = view.context
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(detail.sourceUrl))
            // NEW_TASK allows starting from any view context, including one that is not an
            // activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
