/*
 * Category list response plus the inlet_image string; the list can be reassigned.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

class ConsumeCategoryResp(
    @SerializedName("inlet_image") val inletImage: String,
    @SerializedName("list") var list: List<ConsumeCategory>,
)
