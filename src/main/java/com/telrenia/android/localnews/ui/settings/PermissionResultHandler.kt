/*
 * Reacts to a permission request result for the activity. Full grants log an event and refresh
 * media access, while any denial prompts the user to open the app's system settings page.
 */
package com.telrenia.android.localnews.ui.settings

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.telrenia.android.localnews.kr.R
import app.dialog.CommonTitleBtnDialog
import com.hjq.permissions.OnPermissionCallback
import app.util3.UpEventUtils

/**
 * Permission result handler
 */
class PermissionResultHandler(private val activity: PermissionManagerActivity): OnPermissionCallback {

    /**
     * On granted
     */
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        // Partial grants do nothing.
        if (all) {
            UpEventUtils.logEvent2("Gallery_Permisson_Get")
            activity.refreshMediaPermission()
        }
    }

    /**
     * On denied
     */
    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        // Shown whether or not the denial is permanent, and cancel has no handler.
        CommonTitleBtnDialog(R.string.App_Upload8, R.string.App_Upload9, R.string.App_Upload10, onOkClick = {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).run {
                // A package URI naming this app selects its details page.
                data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(this)
            }
        }, onCancelClick = null).showFragment(activity.supportFragmentManager)
    }

}
