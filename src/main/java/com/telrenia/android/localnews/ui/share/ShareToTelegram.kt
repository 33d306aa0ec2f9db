/*
 * Function object that, given a Uri, passes ShareUrlWithSdkLambda for the current news to
 * launchShare under ImageTelegram, and does nothing when shareUi holds no news.
 */
package com.telrenia.android.localnews.ui.share

import android.net.Uri
import share.ShareUrlWithSdkLambda

class ShareToTelegram(
    private val activity: ShareAppActivity
) : (Uri) -> Unit {

    override fun invoke(uri: Uri) {
        val news = activity.viewModel.shareUi.value?.news
        if (news != null) {
            activity.launchShare("ImageTelegram", ShareUrlWithSdkLambda(activity, news, uri))
        }
    }

}
