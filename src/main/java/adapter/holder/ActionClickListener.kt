/*
 * Routes a click to one of two screens chosen by kind. With kind 1 the target is used as a
 * ForYouFragment, and the clicked view's Boolean tag chooses between hiding the no-data view to
 * refresh again and opening the wireless settings. Any other kind uses the target as a
 * SearchActivity and clears the keyword, but only while the search icon is selected.
 */
package adapter.holder

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.foryou.ForYouFragment
import com.telrenia.android.localnews.ui.news.search.SearchActivity

/**
 * The target must match kind: kind 1 needs a ForYouFragment and every other value needs a
 * SearchActivity, otherwise the casts below throw.
 */
class ActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val fragment = target as ForYouFragment
                // The view must carry a Boolean tag. True means a retry is possible, so the
                // placeholder is hidden before the refresh is scheduled.
                if (view.getTag() as Boolean) {
                    fragment.noDataView?.visibility = View.GONE
                    fragment.scheduleRefresh()
                } else {
                    fragment.flag = true
                    val context = fragment.requireContext()
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    // Settings opens only if some activity handles the action, which avoids an
                    // ActivityNotFoundException on devices without one.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            }

            else -> {
                val activity = target as SearchActivity
                // Both the field and the view model are cleared, so the text shown and the keyword
                // held stay in step.
                if (activity.binding.ivSearch.isSelected) {
                    activity.binding.etKey.setText("")
                    activity.searchViewModel.updateKeyword("")
                }
            }
        }
    }
}
