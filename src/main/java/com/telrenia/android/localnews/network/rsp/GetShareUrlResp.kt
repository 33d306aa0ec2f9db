package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName as b_2

/**
 * shareUrl has no default, so it must always be supplied.
 */
class GetShareUrlResp(@b_2("share_url") val shareUrl: String)
