/*
 * On a refresh-reset event, calls updateRefreshState(true, 1), but only while the home or local
 * home fragment is current. Any other tag is ignored.
 */
package com.telrenia.android.localnews.ui

import app.home.HomeFragment
import app.home.LocalHomeFragment
import com.telrenia.android.localnews.core.eventbus.RefreshResetEvent

internal class RefreshResetHandler(private val activity: MainActivity) :
    Function1<RefreshResetEvent, Unit> {

    override fun invoke(refreshResetEvent: RefreshResetEvent) {
        if (MainActivity.currentTag == HomeFragment::class.java.name ||
            MainActivity.currentTag == LocalHomeFragment::class.java.name
        ) {
            activity.updateRefreshState(true, 1)
        }
    }
}
