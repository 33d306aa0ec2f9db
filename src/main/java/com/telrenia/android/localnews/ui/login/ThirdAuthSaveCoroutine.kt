/*
 * Waits one second, then runs ThirdAuthAvatarCoroutine with the same activity and token on the
 * main dispatcher.
 */
package com.telrenia.android.localnews.ui.login

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal final class ThirdAuthSaveCoroutine(
    private val activity: LoginActivity,
    private val token: String
) {
    public final suspend fun save() {
        delay(1000L)
        withContext(Dispatchers.Main) {
            com.telrenia.android.localnews.ui.login.ThirdAuthAvatarCoroutine(activity, token)
                .run()
        }
    }
}
