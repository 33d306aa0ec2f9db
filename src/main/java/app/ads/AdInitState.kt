package app.ads

/**
 * Holds what the last ad SDK initialisation (AdHelper.initSdk) returned.
 */
object AdInitState {
    var result: Any? = null
}
