package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are var and non-null, so either can be replaced later.
 */
data class UserInfoRsp(
    var user: User,
    @b_2("visible_config")
    var config: VisibleConfig
)
