/*
 * Behaves exactly like MainActivityResetAction, delegating to requestLocalWeatherIfNeeded on the
 * activity.
 */
package app.base

import com.telrenia.android.localnews.ui.MainActivity

class MainActivityResetActionAlt(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        activity.requestLocalWeatherIfNeeded()
    }
}
