/*
 * Two integer ids under fixed names, copied into callers at compile time.
 */
package app.resources;

public final class LayoutIds {

    public static final int item_weather       = 2131558803;

    public static final int weather_index_tip  = 2131559040;
}
