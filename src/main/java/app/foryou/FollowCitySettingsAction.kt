/*
 * No-argument callback that opens LocalFollowCitySettingsActivity from the host fragment's
 * activity, passing 1.
 */
package app.foryou

import com.telrenia.android.localnews.ui.settings.LocalFollowCitySettingsActivity

class FollowCitySettingsAction(val host: NewsListFragment) : Function0<Unit> {
    override fun invoke() {
        LocalFollowCitySettingsActivity.start(host.requireActivity(), 1)
    }
}
