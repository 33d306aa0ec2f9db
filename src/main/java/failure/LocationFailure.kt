package failure

/**
 * Why no position could be had.
 */
enum class LocationFailure {
    LOCATION_SERVICES_DISABLED,
    PERMISSION_DENIED
}
