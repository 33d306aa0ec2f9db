/*
 * Handles the retry and settings clicks of a no-network view for the fragment passed as context:
 * flag 0 treats it as a ConsumeCategoryFragment, and any other value as a SearchFragment. The
 * clicked view's tag chooses between hiding the host's loadingView and refreshing, or setting the
 * host's flag and opening the wireless settings.
 */
package consume.fragment

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.base.BaseFragment
import app.search.SearchFragment

class NetworkSettingsClickListener(private val context: BaseFragment<*>, private val flag: Int) : View.OnClickListener {

    // A true tag retries loading; otherwise the wireless settings are opened.
    override fun onClick(v: View) {
        when (flag) {
            0 -> {
                val category = this.context as ConsumeCategoryFragment
                // The tag must be a non-null Boolean, otherwise the cast throws; a host that does
                // not match flag throws at the cast above.
                val isRetry = v.tag as Boolean
                if (isRetry) {
                    category.loadingView?.visibility = View.GONE
                    category.requestRefresh()
                } else {
                    // The fragment's network-change observer refreshes once when this flag is set.
                    category.flag = true
                    val categoryContext = category.requireContext()
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    // When no activity can handle the intent, the click does nothing.
                    if (intent.resolveActivity(categoryContext.packageManager) != null) {
                        intent.addFlags(268435456)
                        categoryContext.startActivity(intent)
                    }
                }
            }
            else -> {
                val search = this.context as SearchFragment
                val isRetry = v.tag as Boolean
                if (isRetry) {
                    search.loadingView?.visibility = View.GONE
                    search.triggerRefresh()
                } else {
                    search.flag = true
                    val searchContext = search.requireContext()
                    val intent2 = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    if (intent2.resolveActivity(searchContext.packageManager) != null) {
                        intent2.addFlags(268435456)
                        searchContext.startActivity(intent2)
                    }
                }
            }
        }
    }
}
