/*
 * Parsed top-level category whose display name is resolved from its names by app language, with
 * the same "default" fallback as NewsCategory.
 */
package com.telrenia.android.localnews.network.rsp

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import app.language.LanguageManager
import java.util.ArrayList

data class NewsTopCategory(
    @SerializedName("category_top_id") val categoryTopId: Int = 0, // 主类Id
    val names: ArrayList<CategoryName>,
    @SerializedName("order_num") val orderNum: Int = 0 // 排序
) {
    /**
     * Each read recomputes from names rather than returning the stored field.
     */
    var name: String = ""
        get() {
            return getShowName()
        }
    /**
     * An empty language uses "default" directly; otherwise the matching lang entry wins, then
     * "default", then an empty string.
     */
    private fun getShowName(): String {
        val lang = LanguageManager.appLanguage
        return if (TextUtils.isEmpty(lang)) {
            val nameList =
                names.filter { it.lang.equals("default") }
            if (nameList.isNotEmpty()) nameList[0].name else ""
        } else {
            val nameList =
                names.filter { it.lang.equals(lang) }
            if (nameList.isEmpty()) {
                val nameListDe =
                    names.filter { it.lang.equals("default") }
                if (nameListDe.isNotEmpty()) nameListDe[0].name else ""
            } else {
                nameList[0].name
            }
        }
    }
}
