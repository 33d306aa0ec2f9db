package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName as b_2

/**
 * list is var and can be reassigned after construction, while inletImage stays fixed.
 */
class ConsumeCategoryResp(
    @b_2("inlet_image") val inletImage: String,
    @b_2("list") var list: List<ConsumeCategory>,
)
