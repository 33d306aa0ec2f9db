package main

import com.telrenia.android.localnews.ui.MainActivity

/**
 * Reloads the visible page of the news tab when a reload is requested.
 */
class RefreshDataObserver(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(refresh: Boolean) {
        if (refresh) {
            activity.newsFragment.refreshCurrentPage()
        }
    }
}
