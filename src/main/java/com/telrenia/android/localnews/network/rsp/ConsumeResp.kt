/*
 * One page of coupons: a recommended list, the main list, and next_page_no for the page after it.
 */
package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName

class ConsumeResp(
    @SerializedName("recommend_list") val recommendList: List<CouponModel>,
    @SerializedName("list") val list: List<CouponModel>,
    @SerializedName("next_page_no") val nextPageNo: Int,
)
