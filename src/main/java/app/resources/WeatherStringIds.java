/*
 * Integer string ids under fixed names, all compile-time constants copied into callers. The
 * Weather_ names take 81 consecutive values, 2131886880 to 2131886960, in the character order of
 * the names. The two weather_ names, which start in lower case, sit apart at 2131887493 and
 * 2131887494.
 */
package app.resources;

public final class WeatherStringIds {

    /**
     * Related names stay adjacent through this ordering: Weather_Air_Pressure, its _Tip and its
     * _Unit are 2131886880, 2131886881 and 2131886882.
     */
    public static final int Weather_Air_Pressure = 2131886880;

    public static final int Weather_Air_Pressure_Tip = 2131886881;

    public static final int Weather_Air_Pressure_Unit = 2131886882;

    /**
     * Weather_Aqi and its five variants run 2131886883 to 2131886888, ordered Middle, Normal,
     * Poor, Very_Poor, Well by letters rather than by any level.
     */
    public static final int Weather_Aqi        = 2131886883;

    public static final int Weather_Aqi_Middle = 2131886884;

    public static final int Weather_Aqi_Normal = 2131886885;

    public static final int Weather_Aqi_Poor   = 2131886886;

    public static final int Weather_Aqi_Very_Poor = 2131886887;

    public static final int Weather_Aqi_Well   = 2131886888;

    public static final int Weather_Ash        = 2131886889;

    public static final int Weather_Clear      = 2131886890;

    public static final int Weather_Cloudy     = 2131886891;

    /**
     * The Weather_Date_ names run 2131886892 to 2131886901 by letters, so the weekdays are not in
     * calendar order: Friday is 2131886892 and Monday is 2131886893.
     */
    public static final int Weather_Date_Friday = 2131886892;

    public static final int Weather_Date_Monday = 2131886893;

    public static final int Weather_Date_Now   = 2131886894;

    public static final int Weather_Date_Saturday = 2131886895;

    public static final int Weather_Date_Sunday = 2131886896;

    public static final int Weather_Date_Thursday = 2131886897;

    public static final int Weather_Date_Today = 2131886898;

    public static final int Weather_Date_Tomorrow = 2131886899;

    public static final int Weather_Date_Tuesday = 2131886900;

    public static final int Weather_Date_Wednesday = 2131886901;

    public static final int Weather_Dew_Point  = 2131886902;

    public static final int Weather_Dew_Point_Tip = 2131886903;

    public static final int Weather_Drops      = 2131886904;

    public static final int Weather_Dust       = 2131886905;

    /**
     * Names of one or two letters, such as Weather_E, Weather_N and Weather_NE, fall among the
     * others by character order rather than as one group: Weather_E is 2131886906, Weather_N is
     * 2131886923 and Weather_W is 2131886958.
     */
    public static final int Weather_E          = 2131886906;

    public static final int Weather_Flurries   = 2131886907;

    public static final int Weather_Fog        = 2131886908;

    public static final int Weather_Freezing   = 2131886909;

    /**
     * Weather_Heavy and Weather_Heavy_Snow are separate values, 2131886910 and 2131886911, and
     * Weather_Light likewise comes just before its four extensions.
     */
    public static final int Weather_Heavy      = 2131886910;

    public static final int Weather_Heavy_Snow = 2131886911;

    public static final int Weather_Humidity   = 2131886912;

    public static final int Weather_Humidity_Index = 2131886913;

    public static final int Weather_Humidity_Index_Tip = 2131886914;

    public static final int Weather_Ice        = 2131886915;

    public static final int Weather_Light      = 2131886916;

    public static final int Weather_Light_Fog  = 2131886917;

    public static final int Weather_Light_Ice  = 2131886918;

    public static final int Weather_Light_Rain = 2131886919;

    public static final int Weather_Light_Snow = 2131886920;

    public static final int Weather_Mostly     = 2131886921;

    public static final int Weather_Mostly_Cloudy = 2131886922;

    public static final int Weather_N          = 2131886923;

    public static final int Weather_NE         = 2131886924;

    public static final int Weather_NW         = 2131886925;

    public static final int Weather_Partly     = 2131886926;

    public static final int Weather_Pellets    = 2131886927;

    public static final int Weather_Pieces     = 2131886928;

    public static final int Weather_Precipitation = 2131886929;

    public static final int Weather_Rain       = 2131886930;

    public static final int Weather_Rain_Day   = 2131886931;

    public static final int Weather_Rain_Fall  = 2131886932;

    public static final int Weather_Rain_Fall_Tip = 2131886933;

    public static final int Weather_S          = 2131886934;

    public static final int Weather_SE         = 2131886935;

    public static final int Weather_SW         = 2131886936;

    public static final int Weather_Sand       = 2131886937;

    public static final int Weather_Seven_Day  = 2131886938;

    public static final int Weather_Seven_Min  = 2131886939;

    public static final int Weather_Snow       = 2131886940;

    public static final int Weather_Squall     = 2131886941;

    public static final int Weather_Storm      = 2131886942;

    public static final int Weather_Substantial = 2131886943;

    public static final int Weather_Sun_Rise   = 2131886944;

    public static final int Weather_Sun_Set    = 2131886945;

    public static final int Weather_Sun_Time   = 2131886946;

    public static final int Weather_Tornado    = 2131886947;

    public static final int Weather_Ultraviolet = 2131886948;

    public static final int Weather_Ultraviolet_Tip = 2131886949;

    /**
     * Weather_Ultraviolet_Unit1 to Unit5 are consecutive, 2131886950 to 2131886954, and follow
     * Weather_Ultraviolet and its Tip.
     */
    public static final int Weather_Ultraviolet_Unit1 = 2131886950;

    public static final int Weather_Ultraviolet_Unit2 = 2131886951;

    public static final int Weather_Ultraviolet_Unit3 = 2131886952;

    public static final int Weather_Ultraviolet_Unit4 = 2131886953;

    public static final int Weather_Ultraviolet_Unit5 = 2131886954;

    public static final int Weather_Visibility = 2131886955;

    public static final int Weather_Visibility_Tip = 2131886956;

    public static final int Weather_Visibility_Unit = 2131886957;

    public static final int Weather_W          = 2131886958;

    public static final int Weather_Winds_Degree_Desc = 2131886959;

    public static final int Weather_Winds_Desc = 2131886960;

    /**
     * These lower-case names lie outside the Weather_ range: 2131887493 minus 2131886960 leaves a
     * gap of 533.
     */
    public static final int weather_Day_Title  = 2131887493;

    public static final int weather_Hour_Title = 2131887494;
}
