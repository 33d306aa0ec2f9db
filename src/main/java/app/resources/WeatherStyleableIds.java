package app.resources;

public final class WeatherStyleableIds {

    /**
     * Index into the one-element DayWeatherView array.
     */
    public static final int DayWeatherView_day_rtl = 0;

    public static final int[] DayWeatherView   = {2130968972};

    public static final int HourWeatherView_hour_rtl = 0;

    public static final int[] HourWeatherView  = {2130969159};

    /**
     * Each index selects the matching attribute in WeatherItem, so WeatherItem_tip = 4 reads the
     * fifth entry. Reordering the array means renumbering these.
     */
    public static final int WeatherItem_desc   = 0;

    public static final int WeatherItem_hide   = 1;

    public static final int WeatherItem_icon   = 2;

    public static final int WeatherItem_index  = 3;

    public static final int WeatherItem_tip    = 4;

    public static final int WeatherItem_unit   = 5;

    public static final int[] WeatherItem      = {2130968979, 2130969145, 2130969161, 2130969181, 2130969804, 2130969858};
}
