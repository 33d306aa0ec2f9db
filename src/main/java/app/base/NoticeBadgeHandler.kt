package app.base

import com.telrenia.android.localnews.core.eventbus.NoticeBadgeEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.kr.databinding.ActivityMainBinding
import kotlin.jvm.internal.Lambda
import kotlin.math.max

/**
 * Updates the notice badge count.
 */
internal class NoticeBadgeHandler(private val activity: MainActivity) : Lambda<Unit>(1),
    (NoticeBadgeEvent) -> Unit {
    override fun invoke(noticeBadgeEvent: NoticeBadgeEvent) {
        // This is the badge for the navigation_notice item on navView.
        val badge: ac.a_2 = (activity.getBinding() as ActivityMainBinding).bottomBar.a(R.id.navigation_notice)
        val c0: Int = n0.a_2.d_2.a(activity, R.color.c7_2)
        badge.h(c0)
        // Negative counts are clamped to 0, e.g. -3 shows as 0.
        val max: Int = max(0, noticeBadgeEvent.num)
        val state: ac.b_2 = badge.g
        val b5: ac.b_2.a_2 = state.b_5
        // Apply the new number only when it differs from the current one.
        if (b5.g != max) {
            // Both stored copies of the number are updated together so they always match.
            state.a.g = max
            b5.g = max
            badge.e.d = true
            badge.k()
            badge.invalidateSelf()
        }
        badge.i(true)
    }
}
