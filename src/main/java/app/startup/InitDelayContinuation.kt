/*
 * Calls the application's initDelay directly, without DelayedInit's reporting setup or wait.
 */
package app.startup

import com.telrenia.android.localnews.NewsApplication

class InitDelayContinuation(private val app: NewsApplication) {
    suspend fun run() {
        app.initDelay()
    }
}
