/*
 * Area keyword carrying Gson field names, whose display name is picked from a per-language map
 * with the plain name as fallback.
 */
package com.telrenia.android.localnews.network.rsp

import android.text.TextUtils
import app.language.LanguageManager
import com.google.gson.annotations.SerializedName

data class AreaKeyWord(
    val id: String = "",
    val name: String = "",
    @SerializedName("name_map") val names: HashMap<String, String> = HashMap(),
) {
    /**
     * Declared in the body, so it is left out of the generated equals, hashCode, copy and
     * toString.
     */
    var follow: Boolean = false

    // Uses the "kr" entry when no language is set, otherwise the entry for the current language.
    fun getShowName(): String {
        val lang = LanguageManager.DEFAULT_LANGUAGE
        if (TextUtils.isEmpty(lang)) {
            val map = names.filter { it.key == "kr" }
            if (map.isEmpty()) {
                return name
            }
            return map["kr"] ?: ""
        }
        val map = names.filter { it.key == lang }
        // With names {"en": "A"} and lang "jp", no key matches, so name is returned; a matching
        // key always wins over name.
        if (map.isEmpty()) {
            return name
        }
        return map[lang] ?: ""
    }
}
