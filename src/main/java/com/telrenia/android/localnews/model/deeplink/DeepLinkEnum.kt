/*
 * Lists the deep link kinds; each type string is the name that setDeepLinkType compares against.
 */
package com.telrenia.android.localnews.model.deeplink

enum class DeepLinkEnum(val type: String) {

    Top("top"),

    Topic("topic"),

    Weather("weather"),

    Category("category")
}
