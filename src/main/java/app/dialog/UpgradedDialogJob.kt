package app.dialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends the calling coroutine and resets the upgrade state of [fragment] on the main dispatcher.
 */
suspend fun runUpgradedDialogJob(fragment: UpgradeNoticeDialog) {
    // Returns only after resetUpgradeState has run on the main thread.
    withContext(Dispatchers.Main) {
        fragment.resetUpgradeState()
    }
}
