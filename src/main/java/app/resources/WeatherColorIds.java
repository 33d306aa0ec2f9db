/*
 * Integer ids grouped by name prefix, all compile-time constants copied into callers. Within each
 * group the values are consecutive and follow the character order of the names, not the numbers
 * inside them.
 */
package app.resources;

public final class WeatherColorIds {

    /**
     * aqi_1 to aqi_5 hold 2131099712 to 2131099716, one apart, and aqi_stroke comes next at
     * 2131099717.
     */
    public static final int aqi_1              = 2131099712;

    public static final int aqi_2              = 2131099713;

    public static final int aqi_3              = 2131099714;

    public static final int aqi_4              = 2131099715;

    public static final int aqi_5              = 2131099716;

    public static final int aqi_stroke         = 2131099717;

    /**
     * Character order puts day_temp_end, 2131099810, before day_temp_start, 2131099811.
     */
    public static final int day_temp_end       = 2131099810;

    public static final int day_temp_start     = 2131099811;

    public static final int hour_line_color    = 2131099886;

    public static final int hour_weather_bottom_shadow = 2131099887;

    public static final int hour_weather_top_shadow = 2131099888;

    /**
     * The realistic_weather block runs from 2131100452 to 2131100485, 34 values: a top and a
     * bottom for 1 to 14, plus night variants for 1, 2 and 11. Because '0' sorts before '_',
     * 10_bottom comes before 1_bottom, which is 2131100464.
     */
    public static final int realistic_weather_10_bottom = 2131100452;

    public static final int realistic_weather_10_top = 2131100453;

    public static final int realistic_weather_11_bottom = 2131100454;

    /**
     * Names for 11 put night after top or bottom, while those for 1 and 2 put night before them,
     * so code that builds these names must follow each form.
     */
    public static final int realistic_weather_11_bottom_night = 2131100455;

    public static final int realistic_weather_11_top = 2131100456;

    public static final int realistic_weather_11_top_night = 2131100457;

    public static final int realistic_weather_12_bottom = 2131100458;

    public static final int realistic_weather_12_top = 2131100459;

    public static final int realistic_weather_13_bottom = 2131100460;

    public static final int realistic_weather_13_top = 2131100461;

    public static final int realistic_weather_14_bottom = 2131100462;

    public static final int realistic_weather_14_top = 2131100463;

    public static final int realistic_weather_1_bottom = 2131100464;

    public static final int realistic_weather_1_night_bottom = 2131100465;

    public static final int realistic_weather_1_night_top = 2131100466;

    /**
     * The numbering allows no arithmetic: 1_top is 2131100467, and the next value, 2131100468, is
     * 2_bottom.
     */
    public static final int realistic_weather_1_top = 2131100467;

    public static final int realistic_weather_2_bottom = 2131100468;

    public static final int realistic_weather_2_night_bottom = 2131100469;

    public static final int realistic_weather_2_night_top = 2131100470;

    public static final int realistic_weather_2_top = 2131100471;

    public static final int realistic_weather_3_bottom = 2131100472;

    public static final int realistic_weather_3_top = 2131100473;

    public static final int realistic_weather_4_bottom = 2131100474;

    public static final int realistic_weather_4_top = 2131100475;

    public static final int realistic_weather_5_bottom = 2131100476;

    public static final int realistic_weather_5_top = 2131100477;

    public static final int realistic_weather_6_bottom = 2131100478;

    public static final int realistic_weather_6_top = 2131100479;

    public static final int realistic_weather_7_bottom = 2131100480;

    public static final int realistic_weather_7_top = 2131100481;

    public static final int realistic_weather_8_bottom = 2131100482;

    public static final int realistic_weather_8_top = 2131100483;

    public static final int realistic_weather_9_bottom = 2131100484;

    public static final int realistic_weather_9_top = 2131100485;
}
