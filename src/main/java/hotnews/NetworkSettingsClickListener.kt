/*
 * Handles taps on the hot news empty view: a Boolean true tag hides it and reloads page 0;
 * otherwise it marks a pending refresh and opens wireless settings.
 */
package hotnews

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.telrenia.android.localnews.ui.news.hot.HotNewsActivity

class NetworkSettingsClickListener(private val activity: HotNewsActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.tag as Boolean) {
                activity.emptyView?.visibility = View.GONE
                activity.viewModel.loadTopNews(0)
            } else {
                activity.pendingRefresh = true
                val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                // Settings open only if some activity resolves the intent; pendingRefresh is set
                // either way.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }
            }
        }
    }
