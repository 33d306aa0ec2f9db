/*
 * Gson-mapped wrapper holding the list of purchasable products.
 */
package com.telrenia.android.localnews.network.rsp.pay

data class SkuItemList(
    val list: List<SkuItem>
)
