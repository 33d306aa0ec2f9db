/*
 * Calls recreate() without switching dispatchers, so it runs on the caller's thread.
 */
package app.base

import com.telrenia.android.localnews.ui.MainActivity

internal suspend fun MainActivity.recreateActivityCoroutine() {
    recreate()
}
