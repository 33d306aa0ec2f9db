package com.telrenia.android.localnews.ui.share

import app.api.ApiHolder
import com.telrenia.android.localnews.network.req.GetShareUrlReq

/**
 * Requests a share URL for the news currently in shareUi on the given channel, and returns an
 * empty string when the response has no URL.
 */
suspend inline fun realGetShareUrl(activity: ShareAppActivity, channel: String): String {
    val news = activity.viewModel.shareUi.value?.news
    val newsId = news?.newsId ?: -1L
    val objType = news?.objType ?: 0
    val result = ApiHolder.request {
        fetchShareUrl(
            GetShareUrlReq(
                objType + 1,
                newsId,
                channel
            )
        )
    }
    val resp = result.response?.data
    result.error?.toString()
    resp?.shareUrl
    return resp?.shareUrl ?: ""
}
