/*
 * Handles the weather temperature-unit menu: choosing Fahrenheit uses code 0 and choosing
 * Centigrade uses code 1. Each choice logs a click event, passes the code to
 * WeatherConst.changeUnit, saves it in MMKV under weather_unit_typeKR and then reports the same
 * code to unitCallback. A failed save is swallowed, so the callback still runs. Other menu types
 * and a finishing activity are ignored.
 */
package app.popup

import androidx.appcompat.app.AppCompatActivity
import app.util3.UpEventUtils
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.tencent.mmkv.MMKV

/**
 * unitCallback receives the chosen unit code, 0 or 1, after it has been applied and saved.
 */
class WeatherUnitMenuListener(
    private val activity: AppCompatActivity,
    private val unitCallback: (Unit: Int) -> Unit
) : ToolbarPopup.OnItemSelectedListener {

    override fun onSelect(menu: ToolbarMenuType) {
        if (activity.isFinishing || activity == null) {
            return
        }
        when (menu) {
            ToolbarMenuType.MENU_F -> {//F
                UpEventUtils.logEvent2("Weather_Setting_Fahrenheit_Click")
                WeatherConst.changeUnit(0)
                try {
                    MMKV.defaultMMKV().encode(
                        "weather_unit_typeKR",
                        0
                    )
                } catch (e: Exception) {
                    e.toString()
                }
                unitCallback(0)
            }
            ToolbarMenuType.MENU_C -> {//C
                UpEventUtils.logEvent2("Weather_Setting_Centigrade_Click")
                WeatherConst.changeUnit(1)
                try {
                    MMKV.defaultMMKV().encode(
                        "weather_unit_typeKR",
                        1
                    )
                } catch (e: Exception) {
                    e.toString()
                }
                unitCallback(1)
            }
            else -> {}
        }
    }
}
