package main

import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.ui.MainActivity

/**
 * The me tab badge depends on the login state, so it is redrawn when the user info arrives.
 */
class UserInfoObserver(private val activity: MainActivity) : (User) -> Unit {
    override fun invoke(user: User) {
        activity.updateMeBadge()
    }
}
