/*
 * No-argument callback that asks the activity to request local weather if needed.
 */
package app.base

import com.telrenia.android.localnews.ui.MainActivity

class MainActivityResetAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        activity.requestLocalWeatherIfNeeded()
    }
}
