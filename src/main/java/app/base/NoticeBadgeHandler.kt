/*
 * On each NoticeBadgeEvent it gets or creates the badge on the bottom bar's notice item, colours
 * it and makes it visible with the event's count.
 */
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
        val badge: com.google.android.material.badge.BadgeDrawable = (activity.binding as ActivityMainBinding).bottomBar.getOrCreateBadge(R.id.navigation_notice)
        val c0: Int = androidx.core.content.ContextCompat.getColor(activity, R.color.c7_2)
        badge.backgroundColor = c0
        // Negative counts are clamped, so num -3 shows 0. The badge stays visible even at 0.
        val max: Int = max(0, noticeBadgeEvent.num)
        // Apply the new number only when it differs from the current one.
        if (badge.number != max) {
            badge.number = max
        }
        badge.isVisible = true
    }
}
