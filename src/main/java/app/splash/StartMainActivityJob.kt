/*
 * Coroutine body that only calls checkForUpMelteVan with true; the scope is unused.
 */
package app.splash

import app.meltevan.NewsMelteVanHelper
import kotlinx.coroutines.CoroutineScope

class StartMainActivityJob(): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NewsMelteVanHelper.checkForUpMelteVan(true)
    }
}
