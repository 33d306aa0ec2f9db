/*
 * Handles a location event by broadcasting a resident refresh with code 2, then shows the location
 * guide dialog when the stored "permission_guide_location_show" flag is false and the local home
 * tab is current. Dismissing the dialog runs a reset action on the activity.
 */
package com.telrenia.android.localnews.ui

import app.base.MainActivityResetAction
import app.dialog.LocationGuideDialog
import app.home.LocalHomeFragment
import app.notify.ResidentRefreshReceiver
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.tencent.mmkv.MMKV

internal class LocationPermissionHandler(private val activity: MainActivity) :
    Function1<LocationEvent, Unit> {

    override fun invoke(locationEvent: LocationEvent) {
        NewsApplication.getInstance().sendBroadcast(
            ResidentRefreshReceiver.createIntent(2)
        )
        // A failed MMKV read counts as not shown, so the dialog can still appear.
        val alreadyShown = try {
            MMKV.defaultMMKV().decodeBool("permission_guide_location_show", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        if (alreadyShown) return
        if (MainActivity.currentTag == LocalHomeFragment::class.java.name) {
            val dialog = LocationGuideDialog().also {
                it.onDismiss = MainActivityResetAction(activity)
            }
            dialog.showFragment(activity.supportFragmentManager)
        }
    }
}
