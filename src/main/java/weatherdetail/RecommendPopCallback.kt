package weatherdetail

import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity

/**
 * Result of filling the weather page's recommend pop. A usable news releases the pop, which
 * waits dismissed until then; one without a cover drops it. Either way the popup queue moves on.
 */
class RecommendPopCallback(private val activity: WeatherDetailActivity) : (Boolean) -> Unit {
    override fun invoke(valid: Boolean) {
        if (valid) {
            activity.moreNewsDelegate?.isDismissed = false
        } else {
            activity.moreNewsDelegate?.isStatusBarChanged = true
        }
        activity.popController?.showNext()
    }
}
