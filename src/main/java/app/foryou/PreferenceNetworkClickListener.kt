/*
 * Handles clicks on NewsListFragment2's no-network view. A true tag hides the view and schedules a
 * refresh. A false tag sets the fragment's flag and opens the wireless settings, but only if the
 * device can open them.
 */
package app.foryou

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.foryou.NewsListFragment2

class PreferenceNetworkClickListener(
    private val fragment: NewsListFragment2
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The tag must be a non-null Boolean, or this line throws.
        val isError = v.tag as Boolean
        if (isError) {
            fragment.noNetworkView?.visibility = View.GONE
            fragment.scheduleRefresh()
        } else {
            fragment.flag = true
            val ctx = fragment.requireContext()
            val intentNetWork = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            if (intentNetWork.resolveActivity(ctx.packageManager) != null) {
                intentNetWork.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intentNetWork)
            }
        }
    }
}
