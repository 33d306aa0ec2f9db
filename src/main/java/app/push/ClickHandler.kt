package app.push

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.base.BaseFragment
import app.foryou.NewsListFragment
import app.livedata.TopicFragment
import com.telrenia.android.localnews.ui.push.HotCommentNewsPushActivity
import app.push.notify.NotificationHelper
import com.tencent.mmkv.MMKV

/**
 * kind 0 expects a HotCommentNewsPushActivity owner, kind 3 (the full-screen notice dialog's
 * confirm, any owner) stores the notices off, any other kind (a no-network view's retry) a
 * TopicFragment or NewsListFragment: when connected it hides that fragment's empty view and
 * refreshes it, when offline it marks it to refresh on return and opens the wireless settings; a
 * mismatched owner throws ClassCastException (another BaseFragment only when connected).
 */
class ClickHandler(val owner: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = owner as HotCommentNewsPushActivity
                NotificationHelper.cancelNotification(20025)
                activity.animateOutAndFinish(BasePushActivity.NO_DIRECTION)
            }
            3 -> MMKV.defaultMMKV().encode("switch_full_screen_notice", false)
            else -> {
                val fragment = owner as BaseFragment<*>
                // The view's tag must be a non-null Boolean or this cast throws.
                val hasConnectError = view.tag as Boolean
                if (hasConnectError) {
                    if (fragment is NewsListFragment) {
                        fragment.emptyView?.visibility = View.GONE
                        fragment.requestRefresh(0)
                    } else {
                        (fragment as TopicFragment).emptyView?.visibility = View.GONE
                        fragment.scheduleRefresh()
                    }
                } else {
                    fragment.flag = true
                    val context = fragment.requireContext()
                    val action = Settings.ACTION_WIRELESS_SETTINGS
                    val intent = Intent(action)
                    // Skipped when no activity handles the settings action, avoiding
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }
}
