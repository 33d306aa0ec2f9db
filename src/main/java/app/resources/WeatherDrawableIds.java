/*
 * Integer ids in groups by prefix: bg_realistic_weather, ic_, realistic_weather and weather_ic,
 * plus weather_end and weather_top. Within each group the values follow the character order of the
 * names, and all are compile-time constants copied into callers.
 */
package app.resources;

public final class WeatherDrawableIds {

    /**
     * The bg_realistic_weather group has 17 values, 2131231350 to 2131231366, with the same
     * suffixes as the realistic_weather group below. Character order puts 10 to 14 between 1 and
     * 1_night: bg_realistic_weather_1 is 2131231350 and bg_realistic_weather_1_night is
     * 2131231357.
     */
    public static final int bg_realistic_weather_1 = 2131231350;

    public static final int bg_realistic_weather_10 = 2131231351;

    public static final int bg_realistic_weather_11 = 2131231352;

    public static final int bg_realistic_weather_11_night = 2131231353;

    public static final int bg_realistic_weather_12 = 2131231354;

    public static final int bg_realistic_weather_13 = 2131231355;

    public static final int bg_realistic_weather_14 = 2131231356;

    public static final int bg_realistic_weather_1_night = 2131231357;

    public static final int bg_realistic_weather_2 = 2131231358;

    public static final int bg_realistic_weather_2_night = 2131231359;

    public static final int bg_realistic_weather_3 = 2131231360;

    public static final int bg_realistic_weather_4 = 2131231361;

    public static final int bg_realistic_weather_5 = 2131231362;

    public static final int bg_realistic_weather_6 = 2131231363;

    public static final int bg_realistic_weather_7 = 2131231364;

    public static final int bg_realistic_weather_8 = 2131231365;

    public static final int bg_realistic_weather_9 = 2131231366;

    /**
     * The ic_ values are not contiguous: ic_arrow_down_1 is 2131231598 and ic_pressure is
     * 2131231656, so no value can be reached from another by an offset.
     */
    public static final int ic_arrow_down_1 = 2131231598;

    public static final int ic_pressure = 2131231656;

    public static final int ic_question = 2131231657;

    public static final int ic_rain_prob = 2131231658;

    public static final int ic_raindrop = 2131231659;

    public static final int ic_sunset_rise = 2131231666;

    public static final int ic_thermometer_1 = 2131231668;

    public static final int ic_thermometer_2 = 2131231669;

    public static final int ic_ultraviolet = 2131231670;

    public static final int ic_visibility = 2131231674;

    public static final int ic_warning_2 = 2131231676;

    /**
     * Seventeen values, 2131231999 to 2131232015, in the same order as the bg_ group. Each pair
     * with a matching suffix differs by 649, for example 2131231999 minus 2131231350, but the
     * pairing is by name only.
     */
    public static final int realistic_weather_1 = 2131231999;

    public static final int realistic_weather_10 = 2131232000;

    public static final int realistic_weather_11 = 2131232001;

    public static final int realistic_weather_11_night = 2131232002;

    public static final int realistic_weather_12 = 2131232003;

    public static final int realistic_weather_13 = 2131232004;

    public static final int realistic_weather_14 = 2131232005;

    public static final int realistic_weather_1_night = 2131232006;

    public static final int realistic_weather_2 = 2131232007;

    public static final int realistic_weather_2_night = 2131232008;

    public static final int realistic_weather_3 = 2131232009;

    public static final int realistic_weather_4 = 2131232010;

    public static final int realistic_weather_5 = 2131232011;

    public static final int realistic_weather_6 = 2131232012;

    public static final int realistic_weather_7 = 2131232013;

    public static final int realistic_weather_8 = 2131232014;

    public static final int realistic_weather_9 = 2131232015;

    /**
     * weather_end (2131232292) and weather_top (2131232325) sit on either side of the weather_ic
     * block by character order.
     */
    public static final int weather_end        = 2131232292;

    /**
     * The weather_ic block holds 32 values, 2131232293 to 2131232324: numbers 1 to 29, then 100,
     * and two night variants spelled 22_night and 3_nigt.
     */
    public static final int weather_ic_1       = 2131232293;

    public static final int weather_ic_10      = 2131232294;

    /**
     * weather_ic_100 (2131232295) falls between weather_ic_10 and weather_ic_11 because the
     * ordering is by characters.
     */
    public static final int weather_ic_100     = 2131232295;

    public static final int weather_ic_11      = 2131232296;

    public static final int weather_ic_12      = 2131232297;

    public static final int weather_ic_13      = 2131232298;

    public static final int weather_ic_14      = 2131232299;

    public static final int weather_ic_15      = 2131232300;

    public static final int weather_ic_16      = 2131232301;

    public static final int weather_ic_17      = 2131232302;

    public static final int weather_ic_18      = 2131232303;

    public static final int weather_ic_19      = 2131232304;

    public static final int weather_ic_2       = 2131232305;

    public static final int weather_ic_20      = 2131232306;

    public static final int weather_ic_21      = 2131232307;

    public static final int weather_ic_22      = 2131232308;

    public static final int weather_ic_22_night = 2131232309;

    public static final int weather_ic_23      = 2131232310;

    public static final int weather_ic_24      = 2131232311;

    public static final int weather_ic_25      = 2131232312;

    public static final int weather_ic_26      = 2131232313;

    public static final int weather_ic_27      = 2131232314;

    public static final int weather_ic_28      = 2131232315;

    public static final int weather_ic_29      = 2131232316;

    public static final int weather_ic_3       = 2131232317;

    /**
     * Spelled nigt, unlike 22_night, so a lookup by a built name must use this exact spelling.
     */
    public static final int weather_ic_3_nigt  = 2131232318;

    public static final int weather_ic_4       = 2131232319;

    public static final int weather_ic_5       = 2131232320;

    public static final int weather_ic_6       = 2131232321;

    public static final int weather_ic_7       = 2131232322;

    public static final int weather_ic_8       = 2131232323;

    public static final int weather_ic_9       = 2131232324;

    public static final int weather_top        = 2131232325;
}
