package app.weather

import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity

/**
 * Ignores its Boolean argument, resets moreNewsDelegate's dismissed flag and tells popController
 * the popup closed, skipping either when null.
 */
internal class UnitChangeCallback(private val activity: WeatherDetailActivity) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        activity.moreNewsDelegate?.isDismissed = false
        activity.popController?.onPopupClosed()
    }
}
