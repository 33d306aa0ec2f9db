package com.telrenia.android.localnews.network.rsp

import jf.b_2

/**
 * followCount falls back to 0 when the field is absent.
 */
data class FollowMediaResp(@b_2("follow_count") val followCount: Int = 0)
