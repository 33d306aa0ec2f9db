/*
 * When new local news arrives, shows a colored badge on the bottom bar's local tab and recomputes
 * the activity's logged-out flag from the current user.
 */
package app.base

import androidx.core.content.ContextCompat
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import app.api.UserCenter

class NewLocalNewsCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // getOrCreateBadge reuses the tab's existing badge, so repeated events restyle one badge
        // instead of adding more.
        val badge = activity.binding.bottomBar.getOrCreateBadge(R.id.navigation_local)
        // Recomputed on each event: no logged-in account means logged out.
        activity.isLoggedOut = (UserCenter.user?.accountType ?: 0) == 0
        badge.apply {
            backgroundColor = ContextCompat.getColor(activity, R.color.c7_2)
            isVisible = true
        }
    }
}
