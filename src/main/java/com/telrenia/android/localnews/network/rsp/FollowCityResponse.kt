/*
 * Holds the followed cities and a history list; the no-argument constructor starts both empty.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

data class FollowCityResponse(
    val list: MutableList<FollowCityListItem>,
    @SerializedName("history_list") val historyList: MutableList<FollowCityListItem>,
) {
    constructor() : this(ArrayList(), ArrayList())
}
