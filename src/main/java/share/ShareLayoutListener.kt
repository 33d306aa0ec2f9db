/*
 * Starts building the black share image once the observed view has been laid out.
 */
package share

import android.net.Uri
import android.view.View
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity

class ShareLayoutListener(
    val activity: ShareAppActivity,
    val news: News,
    val callback: (Uri) -> Unit,
    val size: Pair<Int, Int>
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed first so later layout passes do not start another BlackShareSetup; the setup is
        // posted so it runs after the current layout pass.
        view.removeOnLayoutChangeListener(this)
        val binding = activity.blackScreenshotBinding
        view.post(
            BlackShareSetup(
                binding,
                news,
                activity,
                view,
                callback,
                size
            )
        )
    }
}
