/*
 * Routes a click by the integer type. Type 0 treats the fragment as a CommonDialog, runs its
 * cancel listener and then dismisses it. Any other type treats it as a SearchContentFragment and
 * uses the clicked view's Boolean tag to either reload or open the wireless settings screen.
 */
package app.dialog

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import app.search.SearchContentFragment

class FragmentClickListener(val fragment: Fragment, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val dialog = (fragment as CommonDialog)
                dialog.cancelClickListener?.onClick(v)
                dialog.dismiss()
            }

            else -> {
                val searchFragment = (fragment as SearchContentFragment)
                // The tag must be a non-null Boolean or the cast throws. True hides contentHelper
                // and reloads; false sets flag and opens settings.
                if (v.tag as Boolean) {
                    searchFragment.contentHelper?.visibility = View.GONE
                    searchFragment.reloadData()
                } else {
                    // 前往设置页面
                    searchFragment.flag = true
                    val context = searchFragment.requireContext()
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    // Starts the activity only when some activity resolves the intent, so a device
                    // without that screen just does nothing.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            }
        }

    }
}
