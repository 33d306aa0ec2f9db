/*
 * Models one followed city from the server, with names per language and optional postal and
 * administrative codes. getShowName picks the name to display, and getFullDisplayName and
 * isSameCity build on it. equals calls isSameCity, so two items match when they share an id or a
 * shown name.
 */
package com.telrenia.android.localnews.network.rsp

import android.text.TextUtils
import com.telrenia.android.localnews.network.req.FollowCityItemReq
import com.google.gson.annotations.SerializedName
import app.language.LanguageManager

class FollowCityListItem(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String,
    @SerializedName("name_map") val names: MutableMap<String, String>,
    @SerializedName("follow_time") val followTime: Long
) {
    var isRecommend: Boolean = false
    @SerializedName("postal_code") var postalCode: String = ""
    @SerializedName("admin_code") var adminCode: String = ""

    /**
     * Empty item whose follow time is the current moment.
     */
    constructor() : this("", "", HashMap(), System.currentTimeMillis())

    override fun equals(other: Any?): Boolean {
        return other != null && (other is FollowCityListItem)
                && isSameCity(other.id, other.getShowName())
    }

    override fun hashCode(): Int {
        // Items match by id or by shown name, so all items share one hash code.
        return FollowCityListItem::class.java.hashCode()
    }

    /**
     * Only id, name and names go into the request; both codes and isRecommend are left out.
     */
    fun toFollowCityItemReq() = FollowCityItemReq(id, name, names)

    fun getFullDisplayName(): String {
        val adminCodePart = adminCode.ifEmpty { "" }
        val postalCodePart = postalCode.ifEmpty { "" }
        val administrative = "$adminCodePart $postalCodePart"
        // When both codes are empty the string is a lone space, which trims to empty, so only the
        // shown name is returned; adminCode "11" with an empty postalCode gives "Name, 11 ".
        return if (administrative.trim().isEmpty()) getShowName()
        else "${getShowName()}, $administrative"
    }

    fun getShowName(): String {
        // Falls back to the "kr" entry when no app language is set
        val currentLanguage = LanguageManager.DEFAULT_LANGUAGE
        val language: String = if (TextUtils.isEmpty(currentLanguage)) "kr" else currentLanguage
        val names = this.names.filterKeys { it == language }
        // With no entry for the chosen language, the plain name field is used.
        if (names.isEmpty()) return name
        return names[language] ?: ""
    }

    fun isSameCity(id: String?, name: String?): Boolean {
        // An empty id never matches, so cities without ids compare by name only.
        if (this.id.isNotEmpty() && this.id == id) return true
        if (name == null) return false
        // The match ignores case, and only the passed name is trimmed, so " Seoul " matches a
        // shown "seoul".
        return getShowName().lowercase() == name.trim().lowercase()
    }
}
