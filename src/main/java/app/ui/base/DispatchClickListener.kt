/*
 * Provides one click listener whose action depends on an integer type. The target is cast to the
 * class that branch expects, so a mismatched target throws on click. Type 0 runs a (View) -> Unit
 * lambda, type 1 handles a LocalNewsFragment retry button, type 2 finishes a LocationActivity, and
 * any other value clears a SearchEmptyView's search field.
 */
package app.ui.base

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.comment2.SearchEmptyView
import app.feed2.LocalNewsFragment
import app.util3.isRapidClick
import com.telrenia.android.localnews.ui.settings.LocationActivity

internal class DispatchClickListener(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val block = target as (View) -> Unit
                block(v)
            }

            1 -> {
                val fragment = target as LocalNewsFragment
                // The clicked view's tag must be a Boolean. With true, the loading view is hidden
                // and refreshNews(0) is called. With false, the fragment's flag is set and the
                // wireless settings screen opens only if some app can handle it;
                // FLAG_ACTIVITY_NEW_TASK is added since the start goes through the fragment's
                // context.
                val reload = v.tag as Boolean
                if (reload) {
                    fragment.loadingView?.visibility = View.GONE
                    fragment.refreshNews(0)
                } else {
                    fragment.flag = true
                    val context = fragment.requireContext()
                    val networkIntent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    if (networkIntent.resolveActivity(context.packageManager) != null) {
                        networkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(networkIntent)
                    }
                }
            }

            2 -> {
                val activity = target as LocationActivity
                activity.finish()
            }

            else -> {
                val view = target as SearchEmptyView
                // Rapid repeat clicks are ignored, so only a spaced-out click clears the text.
                if (!isRapidClick()) {
                    view.binding.etKey.setText("")
                }
            }
        }
    }
}
