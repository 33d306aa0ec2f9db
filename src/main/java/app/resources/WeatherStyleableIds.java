/*
 * Exposes attribute arrays and indexes from the app's R.styleable class under shorter names. Under
 * the R.styleable convention, each int such as WeatherItem_icon is a position within the int[]
 * with the same prefix, used when reading a TypedArray.
 */
package app.resources;

public final class WeatherStyleableIds {

    public static final int DayWeatherView_day_rtl = com.telrenia.android.localnews.kr.R.styleable.DayWeatherView_day_rtl;

    /**
     * Assigning an array copies only the reference, so this field and R.styleable.DayWeatherView
     * share one array, and a write through either is seen through both.
     */
    public static final int[] DayWeatherView   = com.telrenia.android.localnews.kr.R.styleable.DayWeatherView;

    public static final int HourWeatherView_hour_rtl = com.telrenia.android.localnews.kr.R.styleable.HourWeatherView_hour_rtl;

    public static final int[] HourWeatherView  = com.telrenia.android.localnews.kr.R.styleable.HourWeatherView;

    public static final int WeatherItem_desc   = com.telrenia.android.localnews.kr.R.styleable.WeatherItem_desc;

    public static final int WeatherItem_hide   = com.telrenia.android.localnews.kr.R.styleable.WeatherItem_hide;

    public static final int WeatherItem_icon   = com.telrenia.android.localnews.kr.R.styleable.WeatherItem_icon;

    public static final int WeatherItem_index  = com.telrenia.android.localnews.kr.R.styleable.WeatherItem_index;

    public static final int WeatherItem_tip    = com.telrenia.android.localnews.kr.R.styleable.WeatherItem_tip;

    public static final int WeatherItem_unit   = com.telrenia.android.localnews.kr.R.styleable.WeatherItem_unit;

    public static final int[] WeatherItem      = com.telrenia.android.localnews.kr.R.styleable.WeatherItem;
}
