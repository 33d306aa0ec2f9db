package deeplink

/**
 * Deep-link state shared across screens.
 */
object DeepLinkManager {
    /** True once the pending deep link has been opened. */
    @JvmField
    var isConsumed: Boolean = false

    fun onDeepLinkConsumed() {
        isConsumed = true
    }
}
