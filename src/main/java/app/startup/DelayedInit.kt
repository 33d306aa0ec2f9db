/*
 * Initializes ReportingSdk once per process, guarded by ErrorReporter.initialized, then calls the
 * application's initDelay.
 */
package app.startup

import app.util3.ErrorReporter
import com.telrenia.android.localnews.NewsApplication
import kotlinx.coroutines.delay
import reporting.ReportingSdk

class DelayedInit(private val application: NewsApplication) {
    suspend fun run() {
        application.apply {
            if (!ErrorReporter.initialized) {
                ReportingSdk.initialize(applicationContext)
                ErrorReporter.initialized = true
            }

            // delay suspends the coroutine instead of blocking its thread during the three-second
            // wait.
            delay(3000L)
            initDelay()
        }
    }
}
