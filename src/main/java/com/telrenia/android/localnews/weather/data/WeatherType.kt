/*
 * Turns the weather condition code held in description into display data: a status-bar color id, a
 * header background drawable, a small icon, a large illustration, a localized label, and two
 * yes/no checks. Each method is a standalone when over the same set of lowercase codes, such as
 * "rain_light" or "fog". The methods share no state beyond the constructor values, so they can be
 * called in any order. The isNight flag changes the result only for the few codes that have a
 * night variant. A null or unrecognized description gets the "clear" result in every id and text
 * mapper and false in both checks.
 */
package com.telrenia.android.localnews.weather.data

import android.content.Context
import app.resources.WeatherColorIds
import app.resources.WeatherDrawableIds
import app.resources.WeatherStringIds

/**
 * The methods here read only description; id and main are carried as plain data. Because this is a
 * data class, all three take part in equals, hashCode and copy.
 */
data class WeatherType(val id: Int = 0,
                       val main: String?,
                       val description: String?) {
    /**
     * Returns a color resource id whose number matches the number in the getResIdBig drawable for
     * the same description and isNight; for example, "tstorm" gives realistic_weather_7_top here
     * and realistic_weather_7 there. Only rain_light, fog, partly_cloudy, mostly_clear, clear and
     * the fallback look at isNight.
     */
    fun getStatusColor(isNight: Boolean): Int {
        // Matching is exact and case-sensitive, so "Rain" misses every branch; a null description
        // also matches no string branch and lands in else.
        return when (description) {
            "freezing_rain_heavy" -> {
                WeatherColorIds.realistic_weather_5_top
            }
            "ice_pellets_heavy" -> {
                WeatherColorIds.realistic_weather_14_top
            }
            "sand" -> {
                WeatherColorIds.realistic_weather_13_top
            }
            "freezing_rain_light" -> {
                WeatherColorIds.realistic_weather_5_top
            }
            "freezing_rain" -> {
                WeatherColorIds.realistic_weather_5_top
            }
            "flurries" -> {
                WeatherColorIds.realistic_weather_8_top
            }
            "snow_heavy" -> {
                WeatherColorIds.realistic_weather_8_top
            }
            "snow_light" -> {
                WeatherColorIds.realistic_weather_8_top
            }
            "snow" -> {
                WeatherColorIds.realistic_weather_8_top
            }
            "ice_pellets_light" -> {
                WeatherColorIds.realistic_weather_14_top
            }
            "ice_pellets" -> {
                WeatherColorIds.realistic_weather_14_top
            }
            "squall" -> {
                WeatherColorIds.realistic_weather_14_top
            }
            "rain_light" -> {
                // Light rain swaps palettes by time of day: isNight true gives
                // realistic_weather_9_top and false gives realistic_weather_6_top, while "rain"
                // and "rain_heavy" ignore isNight and share realistic_weather_5_top.
                if (isNight) WeatherColorIds.realistic_weather_9_top
                else WeatherColorIds.realistic_weather_6_top
            }
            "rain" -> {
                WeatherColorIds.realistic_weather_5_top
            }
            "rain_heavy" -> {
                WeatherColorIds.realistic_weather_5_top
            }
            "tstorm" -> {
                WeatherColorIds.realistic_weather_7_top
            }
            "tornado" -> {
                WeatherColorIds.realistic_weather_10_top
            }
            "fog_light" -> {
                WeatherColorIds.realistic_weather_12_top
            }
            "fog" -> {
                if (isNight) WeatherColorIds.realistic_weather_11_top_night
                else WeatherColorIds.realistic_weather_11_top
            }
            "ash", "dust" -> {
                WeatherColorIds.realistic_weather_13_top
            }
            "cloudy" -> {
                WeatherColorIds.realistic_weather_3_top
            }
            "mostly_cloudy" -> {
                WeatherColorIds.realistic_weather_4_top
            }
            "partly_cloudy", "mostly_clear" -> {
                if (isNight) WeatherColorIds.realistic_weather_2_night_top
                else WeatherColorIds.realistic_weather_2_top
            }
            "clear" -> {
                if (isNight) WeatherColorIds.realistic_weather_1_night_top
                else WeatherColorIds.realistic_weather_1_top
            }
            "freezing_drizzle", "drizzle" -> {
                WeatherColorIds.realistic_weather_5_top
            }
            else -> {
                // Any code not listed above gets the clear color rather than an error.
                if (isNight) WeatherColorIds.realistic_weather_1_night_top
                else WeatherColorIds.realistic_weather_1_top
            }
        }
    }

    /**
     * True for the freezing rain codes, the plain rain codes, drizzle, freezing_drizzle and
     * squall; "tstorm", the snow codes, the ice pellet codes and null give false.
     */
    fun isRainDay(): Boolean {
        return when (description) {
            "freezing_rain_heavy", "freezing_rain_light", "squall", "rain_heavy", "rain_light", "rain", "freezing_rain", "drizzle", "freezing_drizzle" -> true
            else -> false
        }
    }

    /**
     * Looks up a localized string through context.getString; isNight plays no part, so day and
     * night share a label. Codes that share artwork elsewhere can get different labels here, for
     * example "rain" and "rain_heavy".
     */
    fun getMainDesc(context: Context): String {
        // else returns the same text as "clear", so null or unknown codes read as clear.
        return when (description) {
            "freezing_rain_heavy" -> context.getString(WeatherStringIds.Weather_Heavy)
            "freezing_rain_light" -> context.getString(WeatherStringIds.Weather_Light_Rain)
            "freezing_rain" -> context.getString(WeatherStringIds.Weather_Freezing)
            "sand" -> context.getString(WeatherStringIds.Weather_Sand)
            "flurries" -> context.getString(WeatherStringIds.Weather_Flurries)
            "snow_heavy" -> context.getString(WeatherStringIds.Weather_Heavy_Snow)
            "snow_light" -> context.getString(WeatherStringIds.Weather_Light_Snow)
            "ice_pellets_heavy" -> context.getString(WeatherStringIds.Weather_Pellets)
            "ice_pellets_light" -> context.getString(WeatherStringIds.Weather_Light_Ice)
            "ice_pellets" -> context.getString(WeatherStringIds.Weather_Ice)
            "rain_light" -> context.getString(WeatherStringIds.Weather_Light)
            "rain" -> context.getString(WeatherStringIds.Weather_Rain)
            "rain_heavy" -> context.getString(WeatherStringIds.Weather_Substantial)
            "tstorm" -> context.getString(WeatherStringIds.Weather_Storm)
            "tornado" -> context.getString(WeatherStringIds.Weather_Tornado)
            "fog_light" -> context.getString(WeatherStringIds.Weather_Light_Fog)
            "fog" -> context.getString(WeatherStringIds.Weather_Fog)
            "cloudy" -> context.getString(WeatherStringIds.Weather_Cloudy)
            "mostly_cloudy" -> context.getString(WeatherStringIds.Weather_Mostly_Cloudy)
            "partly_cloudy" -> context.getString(WeatherStringIds.Weather_Partly)
            "mostly_clear" -> context.getString(WeatherStringIds.Weather_Mostly)
            "clear" -> context.getString(WeatherStringIds.Weather_Clear)
            "freezing_drizzle" -> context.getString(WeatherStringIds.Weather_Pieces)
            "drizzle" -> context.getString(WeatherStringIds.Weather_Drops)
            "dust" -> context.getString(WeatherStringIds.Weather_Dust)
            "ash" -> context.getString(WeatherStringIds.Weather_Ash)
            "squall" -> context.getString(WeatherStringIds.Weather_Squall)
            "snow" -> context.getString(WeatherStringIds.Weather_Snow)
            else -> context.getString(WeatherStringIds.Weather_Clear)
        }
    }

    /**
     * 天气为晴或多云时返回 true
     */
    fun backgroundOnlyDay(): Boolean {
        // Only these two exact codes give true; "mostly_clear", "partly_cloudy", "mostly_cloudy"
        // and null give false.
        return description == "clear" || description == "cloudy"
    }

    /**
     * Returns the header background; its branches line up one for one with getResIdBig, each id
     * carrying a bg_ prefix, so "fog" at night gives bg_realistic_weather_11_night here and
     * realistic_weather_11_night there. isNight is tested negated here, so the first id in each if
     * is the day one.
     */
    fun getBgHeader(isNight: Boolean): Int {
        return when (description) {
            "freezing_rain_heavy", "freezing_rain_light", "freezing_drizzle", "drizzle", "freezing_rain" -> WeatherDrawableIds.bg_realistic_weather_5
            "tstorm" -> WeatherDrawableIds.bg_realistic_weather_7
            "rain_light" -> if (!isNight) WeatherDrawableIds.bg_realistic_weather_6 else WeatherDrawableIds.bg_realistic_weather_9
            "rain" -> WeatherDrawableIds.bg_realistic_weather_5
            "rain_heavy" -> WeatherDrawableIds.bg_realistic_weather_5
            "snow_heavy", "snow_light", "snow", "flurries" -> WeatherDrawableIds.bg_realistic_weather_8
            "ice_pellets_heavy", "ice_pellets_light", "ice_pellets" -> WeatherDrawableIds.bg_realistic_weather_14
            "squall" -> WeatherDrawableIds.bg_realistic_weather_14
            "fog_light" -> WeatherDrawableIds.bg_realistic_weather_12
            "fog" -> if (!isNight) WeatherDrawableIds.bg_realistic_weather_11 else WeatherDrawableIds.bg_realistic_weather_11_night
            "ash", "sand", "dust" -> WeatherDrawableIds.bg_realistic_weather_13
            "tornado" -> WeatherDrawableIds.bg_realistic_weather_10
            "cloudy" -> WeatherDrawableIds.bg_realistic_weather_3
            "mostly_cloudy" -> WeatherDrawableIds.bg_realistic_weather_4
            "partly_cloudy", "mostly_clear" -> if (!isNight) WeatherDrawableIds.bg_realistic_weather_2 else WeatherDrawableIds.bg_realistic_weather_2_night
            "clear" -> if (!isNight) WeatherDrawableIds.bg_realistic_weather_1 else WeatherDrawableIds.bg_realistic_weather_1_night
            else -> if (!isNight) WeatherDrawableIds.bg_realistic_weather_1 else WeatherDrawableIds.bg_realistic_weather_1_night
        }
    }

    /**
     * Returns the small icon id; most codes get their own icon, so "rain_light", "rain" and
     * "rain_heavy" give weather_ic_3, weather_ic_4 and weather_ic_5 instead of one shared image.
     */
    fun getResId(isNight: Boolean): Int {
        // Night variants exist only for rain_light, fog, mostly_clear, clear and the fallback;
        // "partly_cloudy" returns weather_ic_23 at any time, whereas getStatusColor and
        // getResIdBig give it the mostly_clear night variant. "dust", "sand" and "ash" share
        // weather_ic_28.
        return when (description) {
            "freezing_rain_heavy" -> WeatherDrawableIds.weather_ic_8
            "freezing_rain_light" -> WeatherDrawableIds.weather_ic_6
            "freezing_rain" -> WeatherDrawableIds.weather_ic_7
            "flurries" -> WeatherDrawableIds.weather_ic_20
            "snow_heavy" -> WeatherDrawableIds.weather_ic_19
            "snow_light" -> WeatherDrawableIds.weather_ic_17
            "ice_pellets_heavy" -> WeatherDrawableIds.weather_ic_15
            "ice_pellets_light" -> WeatherDrawableIds.weather_ic_13
            "ice_pellets" -> WeatherDrawableIds.weather_ic_14
            "rain_light" -> if (isNight) WeatherDrawableIds.weather_ic_3_nigt else WeatherDrawableIds.weather_ic_3
            "rain" -> WeatherDrawableIds.weather_ic_4
            "rain_heavy" -> WeatherDrawableIds.weather_ic_5
            "squall" -> WeatherDrawableIds.weather_ic_27
            "tstorm" -> WeatherDrawableIds.weather_ic_16
            "tornado" -> WeatherDrawableIds.weather_ic_26
            "fog_light" -> WeatherDrawableIds.weather_ic_21
            "fog" -> if (isNight) WeatherDrawableIds.weather_ic_22_night else WeatherDrawableIds.weather_ic_22
            "cloudy" -> WeatherDrawableIds.weather_ic_24
            "mostly_cloudy" -> WeatherDrawableIds.weather_ic_25
            "partly_cloudy" -> WeatherDrawableIds.weather_ic_23
            "mostly_clear" -> if (isNight) WeatherDrawableIds.weather_ic_10 else WeatherDrawableIds.weather_ic_2
            "clear" -> if (isNight) WeatherDrawableIds.weather_ic_9 else WeatherDrawableIds.weather_ic_1
            "dust", "sand", "ash" -> WeatherDrawableIds.weather_ic_28
            "freezing_drizzle" -> WeatherDrawableIds.weather_ic_12
            "drizzle" -> WeatherDrawableIds.weather_ic_11
            "snow" -> WeatherDrawableIds.weather_ic_18
            else -> if (isNight) WeatherDrawableIds.weather_ic_9 else WeatherDrawableIds.weather_ic_1
        }
    }

    /**
     * Returns the large illustration, and many codes collapse onto one image: all five freezing
     * and drizzle codes plus "rain" and "rain_heavy" give realistic_weather_5, and "squall" shares
     * realistic_weather_14 with the ice pellet codes.
     */
    fun getResIdBig(isNight: Boolean): Int {
        // A null or unmatched description gives realistic_weather_1 by day and
        // realistic_weather_1_night by night, the same as "clear".
        return when (description) {
            "freezing_rain_heavy", "freezing_rain_light", "freezing_drizzle", "drizzle", "freezing_rain" -> WeatherDrawableIds.realistic_weather_5
            "tstorm" -> WeatherDrawableIds.realistic_weather_7
            "rain_light" -> if (!isNight) WeatherDrawableIds.realistic_weather_6 else WeatherDrawableIds.realistic_weather_9
            "rain" -> WeatherDrawableIds.realistic_weather_5
            "rain_heavy" -> WeatherDrawableIds.realistic_weather_5
            "snow_heavy", "snow_light", "snow", "flurries" -> WeatherDrawableIds.realistic_weather_8
            "ice_pellets_heavy", "ice_pellets_light", "ice_pellets" -> WeatherDrawableIds.realistic_weather_14
            "squall" -> WeatherDrawableIds.realistic_weather_14
            "fog_light" -> WeatherDrawableIds.realistic_weather_12
            "fog" -> if (!isNight) WeatherDrawableIds.realistic_weather_11 else WeatherDrawableIds.realistic_weather_11_night
            "ash", "sand", "dust" -> WeatherDrawableIds.realistic_weather_13
            "tornado" -> WeatherDrawableIds.realistic_weather_10
            "cloudy" -> WeatherDrawableIds.realistic_weather_3
            "mostly_cloudy" -> WeatherDrawableIds.realistic_weather_4
            "partly_cloudy", "mostly_clear" -> if (!isNight) WeatherDrawableIds.realistic_weather_2 else WeatherDrawableIds.realistic_weather_2_night
            "clear" -> if (!isNight) WeatherDrawableIds.realistic_weather_1 else WeatherDrawableIds.realistic_weather_1_night
            else -> if (!isNight) WeatherDrawableIds.realistic_weather_1 else WeatherDrawableIds.realistic_weather_1_night
        }
    }
}
