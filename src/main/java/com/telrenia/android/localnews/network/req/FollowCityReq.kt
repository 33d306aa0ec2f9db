/*
 * Gson body holding two FollowCityItemReq lists under add_list and reduce_list keys.
 */
package com.telrenia.android.localnews.network.req

import com.google.gson.annotations.SerializedName

data class FollowCityReq(
    @SerializedName("add_list")
    val add_list: List<FollowCityItemReq>,
    @SerializedName("reduce_list")
    val reduce_list: List<FollowCityItemReq>
)
