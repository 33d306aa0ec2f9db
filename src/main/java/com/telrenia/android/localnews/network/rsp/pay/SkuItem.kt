/*
 * Gson-mapped purchasable product with helpers that turn raw server strings into display text. The
 * discount text is cleaned and parsed into either a price multiplier or a localized label, prices
 * get a currency prefix, and the description can embed the current price.
 */
package com.telrenia.android.localnews.network.rsp.pay

import android.content.Context
import android.text.TextUtils
import com.telrenia.android.localnews.kr.R
import com.google.gson.annotations.SerializedName as b_2

data class SkuItem(
    @b_2("power_type")
    val powerType: Int,
    val name: String,
    val description: String,
    var currency: String,
    val discount: String,

    @b_2("before_price")
     var originalPrice: String,
    @b_2("after_price")
    var price: String = "",

    @b_2("product_type")
    val productType: Int,
    @b_2("product_id")
    val sku: String,
    @b_2("trial_day")
    val trialDay: Int, // 试用天数
    @b_2("month_type")
    val monthNum: Int// 月份数
) {

    /**
     * The no-arg form uses empty strings, product type 1, trial days 0 and month count 1.
     */
    constructor() : this(0, "", "", "", "", "", "", 1, "", 0, 1)

    /**
     * 产品是否购买
     */
    var buy: Boolean = false

    /**
     * The three removals run in this order, for example "-20%" becomes "20"; spaces are kept.
     */
    private fun getDiscountOff(): String {
        var s = discount
        if (s.contains("-")) {
            s = s.replace("-", "")
        }
        if (s.contains("%")) {
            s = s.replace("%", "")
        }
        if (s.contains("off")) {
            s = s.replace("off", "")
        }
        return s
    }

    /**
     * Returns the fraction of the price that is kept: "20" gives (100 - 20) / 100 = 0.8, and any
     * unparsable discount gives 1.
     */
    fun getDiscountStandard(): Float {
        val discountStr = getDiscountOff()
        return try {
            val discount = Integer.parseInt(discountStr)
            (100 - discount) / 100f
        } catch (e: Exception) {
            1f
        }
    }

    fun showDesc(): String {
        val description1 = description
        if (TextUtils.isEmpty(description1)) {
            return ""
        }
        // Every "%s" is replaced by showPrice(), so an empty price leaves an empty gap.
        if (description1.contains("%s")) {
            return description.replace("%s", showPrice())
        }
        return description1
    }

    fun showDiscount(context: Context): String {
        val discountStr = getDiscountOff()
        var s = ""
        // An unparsable discount skips the lookup and returns an empty string.
        try {
            val discount = Integer.parseInt(discountStr)
            s = context.getString(R.string.App_Discount_Off, discount.toString())
        } catch (e: Exception) {
        }
        return s
    }

    fun showOriginPrice(): String {
        if (TextUtils.isEmpty(originalPrice)) {
            return ""
        }
        if (TextUtils.isEmpty(currency)) {
            // The default is written back to the mutable field, so later calls to either price
            // helper see USD.
            currency = "USD"
        }
        // No prefix is added when the code is already present, so "USD 9.99" stays as it is and
        // "9.99" becomes "USD 9.99".
        return if (originalPrice.contains(currency)) {
            originalPrice
        } else {
            "$currency $originalPrice"
        }
    }

    fun showPrice(): String {
        if (TextUtils.isEmpty(price)) {
            return ""
        }
        if (TextUtils.isEmpty(currency)) {
            currency = "USD"
        }
        return if (price.contains(currency)) {
            price
        } else {
            "$currency $price"
        }
    }
}
