package app.weather

import app.meltevan.NewsMelteVanHelper

/**
 * Suspends on NewsMelteVanHelper.checkForUpMelteVan, passing true.
 */
suspend fun refreshUnitCoroutine() {
    NewsMelteVanHelper.checkForUpMelteVan(true)
}
