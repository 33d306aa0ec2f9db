/*
 * On a refresh-end event, resets the home or local tab depending on which fragment class name
 * MainActivity.currentTag holds. Any other tag does nothing.
 */
package com.telrenia.android.localnews.ui

import app.home.HomeFragment
import app.home.LocalHomeFragment
import com.telrenia.android.localnews.core.eventbus.RefreshEndEvent

internal class RefreshEndHandler(private val activity: MainActivity) :
    Function1<RefreshEndEvent, Unit> {

    override fun invoke(refreshEndEvent: RefreshEndEvent) {
        if (MainActivity.currentTag == HomeFragment::class.java.name) {
            activity.resetHomeTab()
        } else if (MainActivity.currentTag == LocalHomeFragment::class.java.name) {
            activity.resetLocalTab()
        }
    }
}
