/*
 * Logs a click, opens the media discovery screen, then finishes the followed-media activity it was
 * built with, each time the callback runs.
 */
package com.telrenia.android.localnews.ui.me.follow

import app.util3.UpEventUtils
import com.telrenia.android.localnews.ui.settings.discovery.DiscoveryMediaActivity

class FindMediaAction(private val activity: FollowedMediaActivity) : () -> Unit {
    override fun invoke() {
        UpEventUtils.logEvent("Me_Followed_Find_Click")
        DiscoveryMediaActivity.navigator.launch(activity)
        activity.finish()
    }
}
