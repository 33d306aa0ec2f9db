/*
 * Wraps the single user_power object of a response into a UserPower.
 */
package com.telrenia.android.localnews.network.rsp

import com.telrenia.android.localnews.network.rsp.pay.UserPower
import com.google.gson.annotations.SerializedName

data class UserPowerResp(
        @SerializedName("user_power") val userPower: UserPower
)
