/*
 * Function object that passes the share target the user picked to the activity's
 * onShareMethodSelected.
 */
package com.telrenia.android.localnews.ui.share

import app.share2.ShareItem

class ShareResultCallback(
    private val activity: ShareAppActivity
) : (ShareItem) -> Unit {
    override fun invoke(item: ShareItem) {
        activity.onShareMethodSelected(item)
    }

}
