package state

/**
 * Load state shown by a status row: still loading, or failed with the error whose message the row
 * reads.
 */
sealed class Result {
    object Loading : Result()

    class Failure(val error: Throwable) : Result()
}
