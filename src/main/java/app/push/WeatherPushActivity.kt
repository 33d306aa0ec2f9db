/*
 * Shows a weather push as a floating card activity. It reads the push style from the launching
 * intent, records the push id, and wires swipe and close actions that each cancel notification
 * 10005. It then loads cached weather on the IO dispatcher and fills the card on the main thread.
 * Style picks the branch: 3 gives the alert layout, 2 the daily forecast, and any other value the
 * hourly forecast. The card is made opaque and onReady is called only after its views are filled;
 * with no current weather the activity finishes and onReady never runs.
 */
package app.push

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import app.location.CityLocator
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.push.weather.PushPresentWeather
import app.util.DisplayUtils
import app.util3.dpToPx
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.telrenia.android.localnews.widget.CustomCardView
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WeatherPushActivity : BasePushActivity() {

    /**
     * Push style, 1 unless the intent says otherwise. It is read later, when the coroutine picks a
     * layout and when the card is swiped right, so it holds whatever value handleIntent last set.
     */
    var style = 1

    /**
     * Copies the "intent_key_style" extra into style, falling back to 1 when the extra is absent.
     * A null intent leaves the current style untouched.
     */
    override fun handleIntent(intent: Intent?) {
        if (intent != null) {
            style = intent.getIntExtra("intent_key_style", 1)
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_weather__notification_activity

    /**
     * Sets up the card, then fills it asynchronously. onReady is only called from inside the
     * coroutine, after data is bound. If lly_body is not found, the apply block is skipped, so no
     * handlers are wired and onReady is never called.
     */
    override fun runWhenReady(onReady: () -> Unit) {
        try {
            // Stores the push id 10005 in the default MMKV store under "intent_key_ac_push_id".
            // Any exception from MMKV is caught, so setup continues.
            MMKV.defaultMMKV().encode("intent_key_ac_push_id", 10005)
        } catch (e: Exception) {
            e.toString()
        }

        // Marks id 10005 with "Activity" in the shared PushPresentWeather cache, the same id that
        // every dismiss path cancels below.
        PushPresentWeather.cache[10005] = "Activity"
        findViewById<CustomCardView>(R.id.lly_body)?.apply {
            // Hands the card to the base class through cardView, so its animateOutAndFinish can
            // work on it.
            this@WeatherPushActivity.cardView = this
            // Reassigning layoutParams makes the new width take effect. For example, if 18dp comes
            // to 54px on a 1080px-wide screen, the card is 1026px wide.
            layoutParams = layoutParams.also {
                it.width = DisplayUtils.getScreenWidth() - 18f.dpToPx().toInt()
            }
            // Swipe callback from CustomCardView. Both directions cancel notification 10005 first,
            // so the system notification and this card are dismissed together.
            setOnTouchCall { isLeft: Boolean, degrees: Int ->
                if (isLeft) {
                    NotificationManagerCompat.from(NewsApplication.app()).cancel(10005)
                    // Left swipe animates the card out using the swipe's degrees and then
                    // finishes.
                    animateOutAndFinish(degrees)
                } else {
                    NotificationManagerCompat.from(NewsApplication.app()).cancel(10005)
                    // Right swipe opens MainActivity with 5 for style 1 and 6 for every other
                    // style. This path does not call finish here.
                    startActivity(
                        MainActivity.createDefaultIntent(
                            if (style == 1) 5 else 6,
                            null
                        )
                    )
                }
            }
            // The close button dismisses like a left swipe but with 0 degrees.
            this@WeatherPushActivity.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                NotificationManagerCompat.from(NewsApplication.app()).cancel(10005)
                animateOutAndFinish(0)
            }
            // Repository reads run on Dispatchers.IO, and every view change is wrapped in
            // withContext(Dispatchers.Main). Because the coroutine is tied to lifecycleScope, it
            // is cancelled if the activity is destroyed first.
            this@WeatherPushActivity.lifecycleScope.launch(Dispatchers.IO) {
                val cwInfoModel = MMKVWeatherRepository.getCurrentWeather()
                // Without current weather there is nothing to show, so the card is never revealed
                // and the activity closes.
                if (cwInfoModel?.weather == null) {
                    finish()
                    return@launch
                }
                // This branch shows the alert layout, then reveals the card like the other styles.
                if (style == 3) {
                    // Extreme weather alert layout
                    val name = CityLocator.store.getCityName()
                    withContext(Dispatchers.Main) {
                        // Hides the regular forecast block and shows the alert block in its place.
                        this@WeatherPushActivity.findViewById<View>(R.id.bg_rl).visibility = View.GONE
                        this@WeatherPushActivity.findViewById<View>(R.id.view_extreme).visibility = View.VISIBLE
                        // The alert text is formatted from the current weather's main description
                        // and the city name, in that order.
                        this@WeatherPushActivity.findViewById<TextView>(R.id.tv_weather_detail2).text = getString(
                            R.string.Alert_Content,
                            cwInfoModel.weather?.getMainDesc(this@WeatherPushActivity),
                            name
                        )
                        // Making the card fully opaque here and at the end of each branch is what
                        // reveals it, and only after its texts are set.
                        this@apply.alpha = 1f
                        onReady()
                    }
                } else {
                    // Both forecasts are loaded on the IO thread before switching to Main.
                    // nextWeather is used directly as a list, while todayWeather may be null and
                    // is guarded later.
                    val nextWeather = MMKVWeatherRepository.getNextWeather()
                    val todayWeather = MMKVWeatherRepository.getTodayWeather()


                    // Header fields shared by the daily and hourly styles: city, time,
                    // description, range, temperature, icon, warning flag and unit.
                    withContext(Dispatchers.Main) {
                        val name = CityLocator.store.getCityName()
                        this@WeatherPushActivity.findViewById<TextView>(R.id.tv_location).text = name
                        this@WeatherPushActivity.findViewById<TextView>(R.id.tv_time).text =
                            cwInfoModel.currentTime

                        // Missing description or range shows as an empty string.
                        this@WeatherPushActivity.findViewById<TextView>(R.id.tv_weather_desc).text =
                            cwInfoModel.weather?.getMainDesc(this@WeatherPushActivity) ?: ""
                        this@WeatherPushActivity.findViewById<TextView>(R.id.tv_weather_detail).text =
                            cwInfoModel.main?.rangTempDes ?: ""
                        this@WeatherPushActivity.findViewById<TextView>(R.id.tv_temperature).text =
                            cwInfoModel.main?.tempDes
                        this@WeatherPushActivity.findViewById<ImageView>(R.id.img_temperature)
                            .setImageResource(cwInfoModel.resId)
                        // The warning icon appears only when the current weather is flagged
                        // abnormal.
                        this@WeatherPushActivity.findViewById<View>(R.id.iv_warn).visibility =
                            if (cwInfoModel.isAbnormalWeather) View.VISIBLE else View.GONE
                        this@WeatherPushActivity.findViewById<TextView>(R.id.unit).text =
                            WeatherConst.getUnit()
                    }
                    // Style 2 shows the coming days, the other styles the coming hours
                    if (style == 2) {
                        withContext(Dispatchers.Main) {
                            // With fewer than four days the whole forecast row is hidden; three
                            // entries, for instance, give no row at all. With four or more,
                            // entries 0 to 3 fill the present, next1, next2 and next3 slots, and
                            // any later entries are ignored.
                            if (nextWeather.size < 4) {
                                this@WeatherPushActivity.findViewById<View>(
                                    R.id.lly_next
                                ).visibility = View.GONE
                            } else if (nextWeather.isNotEmpty()) {
                                this@WeatherPushActivity.findViewById<View>(
                                    R.id.lly_next
                                ).visibility = View.VISIBLE
                                nextWeather[0].run {
                                    this@WeatherPushActivity.findViewById<TextView>(
                                        R.id.tv_present_time
                                    ).text = getString(showWeekDayResId)
                                    this@WeatherPushActivity.findViewById<ImageView>(
                                        R.id.img_present
                                    ).setImageResource(resId)
                                    this@WeatherPushActivity.findViewById<TextView>(
                                        R.id.tv_present_temperature
                                    ).text = tempStr
                                }

                                if (nextWeather.size > 1) {
                                    nextWeather[1].run {
                                        this@WeatherPushActivity.findViewById<TextView>(
                                            R.id.tv_time_next1
                                        ).text = getString(showWeekDayResId)
                                        this@WeatherPushActivity.findViewById<ImageView>(
                                            R.id.img_next1
                                        ).setImageResource(resId)
                                        this@WeatherPushActivity.findViewById<TextView>(
                                            R.id.tv_next1_temperature
                                        ).text = tempStr
                                    }
                                }

                                if (nextWeather.size > 2) {
                                    nextWeather[2].run {
                                        this@WeatherPushActivity.findViewById<TextView>(
                                            R.id.tv_time_next2
                                        ).text = getString(showWeekDayResId)
                                        this@WeatherPushActivity.findViewById<ImageView>(
                                            R.id.img_next2
                                        ).setImageResource(resId)
                                        this@WeatherPushActivity.findViewById<TextView>(
                                            R.id.tv_next2_temperature
                                        ).text = tempStr
                                    }
                                }

                                if (nextWeather.size > 3) {
                                    nextWeather[3].run {
                                        this@WeatherPushActivity.findViewById<TextView>(
                                            R.id.tv_time_next3
                                        ).text = getString(showWeekDayResId)
                                        this@WeatherPushActivity.findViewById<ImageView>(
                                            R.id.img_next3
                                        ).setImageResource(resId)
                                        this@WeatherPushActivity.findViewById<TextView>(
                                            R.id.tv_next3_temperature
                                        ).text = tempStr
                                    }
                                }
                            }
                            // The card is revealed whether or not the forecast row was filled.
                            this@apply.alpha = 1f
                            onReady()
                        }
                    } else {
                        withContext(Dispatchers.Main) {

                            // A null todayWeather skips the hourly row entirely, leaving it as
                            // laid out, and the card is still revealed below.
                            todayWeather?.run {
                                // Unlike the daily style, a short hourly list keeps lly_next
                                // visible. Its height is fixed at 110dp and only view_bottom is
                                // hidden, with no slots filled.
                                if (size < 4) {
                                    this@WeatherPushActivity.findViewById<RelativeLayout>(R.id.lly_next)
                                        .layoutParams.height = 110.dpToPx().toInt()
                                    this@WeatherPushActivity.findViewById<View>(R.id.view_bottom).visibility =
                                        View.GONE
                                } else if (isNotEmpty()) {
                                    // With four or more hours, view_bottom is shown and entries 0
                                    // to 3 fill the present and next1 to next3 slots.
                                    this@WeatherPushActivity.findViewById<View>(R.id.view_bottom).visibility =
                                        View.VISIBLE

                                    get(0).run {
                                        this@WeatherPushActivity.findViewById<TextView>(
                                            R.id.tv_present_time
                                        ).text = hourForPush
                                        this@WeatherPushActivity.findViewById<ImageView>(
                                            R.id.img_present
                                        ).setImageResource(resId)
                                        this@WeatherPushActivity.findViewById<TextView>(
                                            R.id.tv_present_temperature
                                        ).text = tempStr
                                    }

                                    if (size > 1) {
                                        get(1).run {
                                            this@WeatherPushActivity.findViewById<TextView>(R.id.tv_time_next1).text =
                                                hourForPush
                                            this@WeatherPushActivity.findViewById<ImageView>(R.id.img_next1).setImageResource(
                                                resId
                                            )
                                            this@WeatherPushActivity.findViewById<TextView>(
                                                R.id.tv_next1_temperature
                                            ).text = tempStr
                                        }
                                    }

                                    if (size > 2) {
                                        get(2).run {
                                            this@WeatherPushActivity.findViewById<TextView>(R.id.tv_time_next2).text =
                                                hourForPush
                                            this@WeatherPushActivity.findViewById<ImageView>(R.id.img_next2).setImageResource(
                                                resId
                                            )
                                            this@WeatherPushActivity.findViewById<TextView>(
                                                R.id.tv_next2_temperature
                                            ).text = tempStr
                                        }
                                    }

                                    if (size > 3) {
                                        get(3).run {
                                            this@WeatherPushActivity.findViewById<TextView>(R.id.tv_time_next3).text =
                                                hourForPush
                                            this@WeatherPushActivity.findViewById<ImageView>(R.id.img_next3).setImageResource(
                                                resId
                                            )
                                            this@WeatherPushActivity.findViewById<TextView>(
                                                R.id.tv_next3_temperature
                                            ).text = tempStr
                                        }
                                    }
                                }
                            }
                            // Final reveal for the hourly style. It runs even when todayWeather is
                            // null or shorter than four entries.
                            this@apply.alpha = 1f
                            onReady()
                        }
                    }
                }
            }
        }
    }
}
