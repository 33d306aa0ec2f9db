/*
 * Provides one click listener whose action depends on an integer type, with the target cast to the
 * class that branch expects. Type 0 handles a BaseNewsListFragment retry, type 1 opens
 * HotNewsActivity from a SearchActivity, and any other value opens city search from a
 * LocationActivity. A target of the wrong class throws on click.
 */
package app.ui.base

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.util3.UpEventUtils
import com.telrenia.android.localnews.ui.news.hot.HotNewsActivity
import com.telrenia.android.localnews.ui.news.search.SearchActivity
import com.telrenia.android.localnews.ui.settings.CitySearchActivity
import com.telrenia.android.localnews.ui.settings.LocationActivity

internal class NavClickListener(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val fragment = target as BaseNewsListFragment
                // The tag must be a Boolean. With true, the loading view is hidden and
                // onNetworkRestored is called. With false, flag is set and the wireless settings
                // screen opens only when some activity can handle the intent.
                val isNetworkAvailable = v.tag as Boolean

                if (isNetworkAvailable) {
                    fragment.loadingView?.visibility = View.GONE
                    fragment.onNetworkRestored()
                } else {
                    fragment.flag = true
                    val ctx = fragment.requireContext()
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    if (intent.resolveActivity(ctx.packageManager) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ctx.startActivity(intent)
                    }
                }
            }

            1 -> {
                val activity = target as SearchActivity
                // The "from" extra is set to "Search" so HotNewsActivity receives where it was
                // opened from.
                val intent = Intent(activity, HotNewsActivity::class.java).apply {
                    putExtra("from", "Search")
                }
                activity.startActivity(intent)
            }

            else -> {
                val activity = target as LocationActivity
                // The event is logged only when the source maps to a non-null label. The city
                // search is started through chooseLauncher, so its result returns to
                // LocationActivity's registered callback rather than to onActivityResult.
                val fromLabel = CitySearchActivity.Navigator.getFromLabel(activity.fromSource)
                if (fromLabel != null) {
                    UpEventUtils.logSubBehavior("Search_MoreCity_Show", "From", fromLabel)
                }
                val intent = CitySearchActivity.Navigator.createIntentWithFrom(activity, activity.fromSource)
                activity.chooseLauncher.launch(intent)
            }
        }
    }
}
