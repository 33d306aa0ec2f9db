/*
 * Response pairing a user with visibility limits from the visible_config key.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

data class UserInfoRsp(
    var user: User,
    @SerializedName("visible_config")
    var config: VisibleConfig
)
