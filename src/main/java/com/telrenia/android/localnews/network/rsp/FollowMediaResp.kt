package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName as b_2

/**
 * followCount falls back to 0 when the field is absent.
 */
data class FollowMediaResp(@b_2("follow_count") val followCount: Int = 0)
