package app.update

import app.util3.NewsCoroutines
import kotlinx.coroutines.launch

/** Starts the app-version check (CheckUpdateJob) off the caller, once the user is loaded. */
object UpdateChecker {
    fun checkForUpData() {
        NewsCoroutines.ioScope.launch { CheckUpdateJob().check() }
    }
}
