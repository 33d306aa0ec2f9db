package com.telrenia.android.localnews.network.rsp

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both lists and nextPageNo are non-null, unlike the nullable fields elsewhere.
 */
class ConsumeResp(
    @b_2("recommend_list") val recommendList: List<CouponModel>,
    @b_2("list") val list: List<CouponModel>,
    @b_2("next_page_no") val nextPageNo: Int,
)
