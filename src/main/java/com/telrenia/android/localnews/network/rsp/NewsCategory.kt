/*
 * Parsed category entry whose display name is picked from its names by app language, with a
 * "default" fallback, plus a check flag.
 */
package com.telrenia.android.localnews.network.rsp

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import app.language.LanguageManager
import java.util.ArrayList

data class NewsCategory(
    @SerializedName("category_id") val id: Int = 0, // 分类Id
    @SerializedName("category_top_id") val categoryTopId: Int = 0, // 主类Id
    val names: ArrayList<CategoryName>,
    @SerializedName("order_num") val orderNum: Int = 0 // 排序

) {
    var isCheck: Boolean = false

    /**
     * Recomputed on each read, so it follows language changes.
     */
    val name
        get() = getNameShow()

    /**
     * Example: language "en" with default:A and en:B gives B; only default:A gives A; neither
     * gives an empty string.
     */
    private fun getNameShow(): String {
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

    /**
     * Keeps isCheck, which data-class copy() resets, and shares the same names list instance.
     */
    fun deepCopy(): NewsCategory {
        return NewsCategory(id, categoryTopId, names, orderNum).also {
            it.isCheck = isCheck
        }
    }

    override fun toString(): String {
        return "NewsCategory(id=$id, name='$names', isCheck=$isCheck)"
    }

}
