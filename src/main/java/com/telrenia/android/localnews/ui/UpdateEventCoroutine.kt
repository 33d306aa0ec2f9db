package com.telrenia.android.localnews.ui

import app.home.HomeFragment
import app.home.LocalHomeFragment
import app.home.MeFragment
import app.util3.UpEventUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Reports the show event of the current tab after a short delay.
 */
internal class UpdateEventCoroutine(
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        val name: String = Thread.currentThread().name
        // Reporting waits one second, so the tab reported is the one current after the delay.
        // Nothing is sent if the activity has been paused by then.
        delay(1000)
        if (!activity.isPaused) {
            when (MainActivity.currentTag) {
                HomeFragment::class.java.name -> activity.newsFragment.trackCurrentPageShow()
                LocalHomeFragment::class.java.name -> {
                    activity.mainLocalFragment
                    UpEventUtils.logEvent("Home_Local_Show")
                }
                // The me tab sends no show event.
                MeFragment::class.java.name -> {}
            }
        }

    }
}
