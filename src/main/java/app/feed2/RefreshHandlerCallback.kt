package app.feed2

import android.os.Handler
import android.os.Message

/**
 * Drains the followed-city page's refresh queue one load at a time: while a load is running
 * (hasLoaded) the check is posted again 50 ms later.
 */
class RefreshHandlerCallback(private val fragment: LocalNewsFragment) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (fragment.hasLoaded) {
            fragment.refreshHandler.removeMessages(1)
            fragment.refreshHandler.sendEmptyMessageDelayed(1, 50L)
        } else {
            val type = fragment.refreshQueue.poll()
            if (type != null) {
                fragment.hasLoaded = true
                fragment.binding?.swipeRefresh?.isRefreshing = true
                fragment.backTopNewsHelper?.reset()
                fragment.newsViewModel.switchCity(fragment.cityId, fragment.cityName, type)
                fragment.refreshHandler.removeMessages(1)
                fragment.refreshHandler.sendEmptyMessageDelayed(1, 50L)
            }
        }
        return false
    }
}
