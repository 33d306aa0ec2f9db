package failure

/**
 * Told when locating fails.
 */
fun interface LocationFailureListener {
    fun onFailure(failure: LocationFailure)
}
