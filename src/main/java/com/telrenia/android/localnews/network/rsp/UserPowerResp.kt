package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.network.rsp.pay.UserPower
import com.google.gson.annotations.SerializedName as b_2

/**
 * Wraps one non-null UserPower that cannot be reassigned after construction.
 */
data class UserPowerResp(
        @b_2("user_power") val userPower: UserPower
)
