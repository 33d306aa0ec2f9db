/*
 * Function object that, given an image Uri, passes a MessengerShareAction for the current news to
 * launchShare under ImageFacebookMessenger, and does nothing when shareUi holds no news.
 */
package com.telrenia.android.localnews.ui.share

import android.net.Uri
import share.MessengerShareAction

class ShareToFacebookMessenger(
    private val activity: ShareAppActivity
) : (Uri) -> Unit {

    override fun invoke(uri: Uri) {
        val news = activity.viewModel.shareUi.value?.news
        if (news != null) {
            activity.launchShare("ImageFacebookMessenger", MessengerShareAction(activity, news, uri))
        }
    }

}
