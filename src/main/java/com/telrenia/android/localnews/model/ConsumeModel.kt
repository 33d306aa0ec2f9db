/*
 * Closed set of list row kinds: a group of recommended coupons, one coupon, or footer text.
 */
package com.telrenia.android.localnews.model

import com.telrenia.android.localnews.network.rsp.CouponModel

sealed class ConsumeModel {
    data class RecommendItem(val list: List<CouponModel>) : ConsumeModel()
    data class CouponItem(val coupon: CouponModel) : ConsumeModel()
    data class BottomItem(val desc: String = "") : ConsumeModel()
}
