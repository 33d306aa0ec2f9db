/*
 * Reacts to a temperature unit choice. It shows WeatherConst.unit on the detail screen, refreshes
 * unit-dependent data on the IO scope, requests fresh weather, posts a RefreshWeatherUnitEvent
 * when a bus exists and broadcasts a refresh intent. The which argument is ignored, so
 * WeatherConst.unit must already hold the new unit when invoke runs.
 */
package com.telrenia.android.localnews.ui.home.weather

import android.content.Context
import app.eventbus.EventBusHolder
import app.notify.ResidentRefreshReceiver
import app.util3.NewsCoroutines
import app.weather.refreshUnitCoroutine
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.RefreshWeatherUnitEvent
import com.telrenia.android.localnews.kr.databinding.ActivityWeatherDetailBinding
import com.telrenia.android.localnews.weather.data.WeatherConst
import kotlinx.coroutines.launch

class WeatherUnitListener(private val activity: WeatherDetailActivity) : (Int) -> Unit {
    override fun invoke(which: Int) {
        val binding = activity.binding as ActivityWeatherDetailBinding
        binding.tvUnit.text = WeatherConst.unit
        binding.tvCurTempUnit.text = WeatherConst.unit
        // This launch is not awaited, so the refresh may finish after the request and
        // notifications below.
        NewsCoroutines.ioScope.launch { refreshUnitCoroutine() }

        activity.weatherViewModel.requestWeather()
        val event = RefreshWeatherUnitEvent()
        val bus = EventBusHolder.get()
        if (bus != null) {
            bus.getBus(false).post(RefreshWeatherUnitEvent::class.java.name, event)
        }
        val context: Context = NewsApplication.getContext()
        context.sendBroadcast(ResidentRefreshReceiver.createIntent(2))
    }
}
