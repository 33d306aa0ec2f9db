/*
 * Handles clicks on a no-network view. The view's Boolean tag picks the action. When the tag is
 * true, the view is hidden and the data is loaded again. When it is false, the screen's flag is
 * set and the system wireless settings open.
 */
package app.foryou

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.telrenia.android.localnews.ui.me.favor.FavorNewsActivity

// Shared listener: type 0 serves HeadlineFragment, any other type serves FavorNewsActivity
class NetworkSettingsClickListener(
    private val fragmentRef: Any,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // fragmentRef is cast to the class that type selects, so a wrong pairing throws
        // ClassCastException when the view is clicked.
        when (type) {
            0 -> {
                val fragment = fragmentRef as HeadlineFragment
                // The tag must hold a non-null Boolean, or this cast throws.
                val isError = v.tag as Boolean
                if (isError) {
                    fragment.noNetworkView?.visibility = View.GONE
                    fragment.scheduleRefresh()
                } else {
                    fragment.flag = true
                    val ctx = fragment.requireContext()
                    val intentNetWork = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    // A device with no wireless settings screen fails the resolveActivity check.
                    // In that case nothing opens, but flag is still set.
                    if (intentNetWork.resolveActivity(ctx.packageManager) != null) {
                        intentNetWork.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ctx.startActivity(intentNetWork)
                    }
                }
            }
            else -> {
                val activity = fragmentRef as FavorNewsActivity
                val isError = v.tag as Boolean
                if (isError) {
                    activity.noNetworkView?.visibility = View.GONE
                    // The true argument is passed to loadFavor, which handles the retry for the
                    // favourites screen.
                    activity.viewModel.loadFavor(true)
                } else {
                    activity.flag = true
                    val intentNetWork = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    if (intentNetWork.resolveActivity(activity.packageManager) != null) {
                        intentNetWork.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intentNetWork)
                    }
                }
            }
        }
    }
}
