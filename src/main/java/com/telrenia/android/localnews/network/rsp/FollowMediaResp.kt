/*
 * Carries the follow count from the server, defaulting to zero.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

data class FollowMediaResp(@SerializedName("follow_count") val followCount: Int = 0)
