/*
 * Holds a user profile that Gson maps from the JSON keys given by SerializedName, and derives
 * display values from it. Several getters split the comma-separated city and cityShow strings into
 * a city part and a state part. Others map lastCountry codes to flag drawables and language string
 * lists, and showAmericanElection combines the country with a remote config flag. Because city and
 * cityShow are vars, every derived getter recomputes from their current value on each read.
 */
package com.telrenia.android.localnews.network.rsp

import app.config.RemoteConfig
import app.location.CityLocator
import com.google.gson.annotations.SerializedName
import com.telrenia.android.localnews.kr.R

data class User(val id: Long,
                @SerializedName("account_type") val accountType: Int,
                var city: String = "",
                @SerializedName("city_show") var cityShow: String = "",
                var lat: String = "0",
                @SerializedName("city_id") var serviceCityId: String = "",
                var lon: String = "0",
                @SerializedName("preference_list") var preferenceCategories: ArrayList<Int>?,
                @SerializedName("follow_count") var followCount: Int,
                @SerializedName("join_time") val joinTime: Long,
                @SerializedName("last_time") val lastTime: Long,
                @SerializedName("is_new_user") val isNewUser: Int,
                @SerializedName("collection_count") var favorCount: Int,
                @SerializedName("join_country") var joinCountry: String = "",
                @SerializedName("last_country") var lastCountry: String = "",
                @SerializedName("update_token") var updateToken: Int = 0,
                @SerializedName("name") var name: String = "",
                @SerializedName("app_lang") var appLanguage: String = "",
                @SerializedName("user_type") var userType: Int,
                @SerializedName("account_id") val accountThirdId: String,
                @SerializedName("reply_notice") var replyNotice: Int,
                @SerializedName("refer_notice") var referNotice: Int,
                @SerializedName("like_notice") var likeNotice: Int,
                @SerializedName("comment_notice") var commentNotice: Int,
                @SerializedName("like_content_notice") var likeContentNotice: Int,
                @SerializedName("admin_code") var adminCode: String = "",
                @SerializedName("postal_code") var postalCode: String = "") {
    // No-argument constructor. Gson uses it when present, so fields missing from the JSON keep
    // these values: coordinates "0", a null preference list and all five notice flags set to 1.
    constructor() : this(0, 0, "", "", "0", "", "0", null, 0, 0, 0, 0, 0, "", "", 0, "", "", 0, "", 1, 1, 1, 1, 1, "", "")

    // Text before the first comma of cityShow, untrimmed. For example, "Austin, TX" gives
    // "Austin", and a value without a comma is returned whole.
    val cityName: String
        get() = if (cityShow.isNotEmpty() && cityShow.contains(",")) {
            val strings = cityShow.split(",")
            if (strings.isNotEmpty()) {
                strings[0]
            } else {
                cityShow
            }
        } else {
            cityShow
        }

    // Same rule as cityName, applied to city instead of cityShow.
    val cityNameAscii: String
        get() = if (city.isNotEmpty() && city.contains(",")) {
            val strings = city.split(",")
            if (strings.isNotEmpty()) {
                strings[0]
            } else {
                city
            }
        } else {
            city
        }

    // Second comma-separated part of cityShow, trimmed. "Austin, TX" gives "TX", while a value
    // with no comma gives "".
    val stateName: String
        get() {
            if (cityShow.isNotEmpty() && cityShow.contains(",")) {
                val strings = cityShow.split(",")
                if (strings.size > 1) {
                    return strings[1].trim()
                }
            }
            return ""
        }

    // Like stateName but reads city and does not trim, so "Austin, TX" gives " TX" with its
    // leading space.
    val stateNameAscii: String
        get() {
            if (city.isNotEmpty() && city.contains(",")) {
                val strings = city.split(",")
                if (strings.size > 1) {
                    return strings[1]
                }
            }
            return ""
        }

    // Any code other than the four listed, including "US" and "", falls back to the United States
    // drawable.
    val countryDrawableRes: Int
        get() = when (lastCountry) {
            "AU" -> R.drawable.australia
            "SG" -> R.drawable.singapore
            "MX" -> R.drawable.mexico
            "CA" -> R.drawable.canada
            else -> R.drawable.united_states
        }

    // Keeps only the first two comma-separated parts, trims each and rejoins them with ", ".
    // "Austin ,TX, US" becomes "Austin, TX".
    val userCityShow: String
        get() = if (cityShow.isNotEmpty() && cityShow.contains(",")) {
            val split = cityShow.split(",")
            if (split.size > 1) {
                "${split[0].trim()}, ${split[1].trim()}"
            } else {
                cityShow
            }
        } else {
            cityShow
        }

    // Builds a new list on each read. Countries not listed, including "", get only the US English
    // string.
    val countryLanguageRes: ArrayList<Int>
        get() = when (lastCountry) {
            "US" -> arrayListOf(R.string.App_English_US, R.string.App_Spanish_US)
            "MX" -> arrayListOf(R.string.App_Spanish_US)
            "CA" -> arrayListOf(R.string.App_English_Canada, R.string.App_French_Canada)
            else -> arrayListOf(R.string.App_English_US)
        }

    // Read from CityLocator on every access, not from the serviceCityId field.
    val cityId: String
        get() = CityLocator.getCityServiceId()

    // The server sends is_new_user as an int, and only 1 counts as new.
    fun isNew(): Boolean {
        return isNewUser == 1
    }

    fun showAmericanElection(): Boolean {
        if (lastCountry == "US") {
            try {
                // A null config value is treated as "1", so a missing key also shows the feature.
                val getRemoteConfig = RemoteConfig.getRemoteConfig("American_election") ?: "1"
                return getRemoteConfig == "1"
            } catch (e: Exception) {
            }
            // Shown by default when the remote config cannot be read
            return true
        }
        // Any lastCountry other than "US" hides it without reading remote config.
        return false
    }

    // Changing cityShow changes cityName, stateName and userCityShow on their next read.
    fun setUserCityShow(str: String) {
        cityShow = str
    }

    // The output spans several lines and lists only some of the fields.
    override fun toString(): String {
        return "User(id=$id, accountType=$accountType, followCount=$followCount, favorCount=$favorCount, city='$city',\n preferenceCategories=$preferenceCategories, joinTime=$joinTime, lastTime=$lastTime, \nisNewUser=$isNewUser, \nlastCountry=$lastCountry, \n appLanguage=$appLanguage, cityShowName= $cityShow, \n adminCode=$adminCode, postalCode= '$postalCode')"
    }
}
