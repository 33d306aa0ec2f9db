/*
 * Gson-mapped subscription state whose VIP check counts down the remaining seconds from syncTime.
 */
package com.telrenia.android.localnews.network.rsp.pay

import com.google.gson.annotations.SerializedName as b_2

data class UserPower(
    @b_2("subscription_status")
    val status: Int,
    @b_2("is_vip")
    var vip: Int, // 是否vip
    @b_2("vip_expire_time")
    val expireTime: Long, // 会员到期时间
    @b_2("vip_left_second")
    var expireDuration: Long, // 剩余有效时间（秒）
    val tried: Int,
    @b_2("life_time_flag")
    val lifeTimeVip: Int, // 是否终身会员
) {
    var syncTime = 0L
    fun isVip(): Boolean {
        // Elapsed seconds since syncTime in milliseconds; with 3600 seconds left and 600 elapsed,
        // 3000 > 0 keeps VIP.
        val l = (System.currentTimeMillis() - syncTime) / 1000
        return vip == 1 && expireDuration - l > 0
    }
}
