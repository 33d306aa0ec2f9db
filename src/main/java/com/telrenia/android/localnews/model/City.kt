/*
 * Holds one city record that Gson fills from keys such as lat, lon and admin_name, and derives
 * display strings from it.
 */
package com.telrenia.android.localnews.model

import com.google.gson.annotations.SerializedName

data class City(
    @SerializedName("country")
    val country: String,
    @SerializedName("iso")
    val iso: String,
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lon")
    val lng: Double,
    @SerializedName("name")
    val cityName: String,
    @SerializedName("admin_name")
    val stateName: String,
    @SerializedName("name_ascii")
    val cityNameAscii: String = "",
    @SerializedName("admin_name_ascii")
    val stateNameAscii: String = "",
    @SerializedName("admin_code")
    val adminCode: String = "",
    @SerializedName("postal_code")
    val postalCode: String = "",
    @SerializedName("id")
    val serviceCityId: String = "",
    @SerializedName("timezone")
    val timezone: String = "",
) {

    val displayCityName: String
        get() = cityName

    val fullDisplayName: String
        get() {
            // Joins adminCode and postalCode with one space. For example, "AB" and "123" give
            // "Name, AB 123". When both are empty the joined text trims to nothing, so only
            // cityName is returned.
            val codePostal = "${if (adminCode.isEmpty()) "" else adminCode} ${if (postalCode.isNotEmpty()) postalCode else ""}"
            return if (codePostal.trim().isEmpty()) cityName else "$cityName, $codePostal"
        }

    var displayCache: CharSequence? = null

    /**
     * Compares only the ASCII city and state names, so two records that both keep the empty
     * defaults count as the same; null gives false.
     */
    fun isSameCity(city: City?): Boolean {
        if (city == null) return false
        return cityNameAscii == city.cityNameAscii && stateNameAscii == city.stateNameAscii
    }

}
