package app.network

/**
 * Outcome of a one-shot API call: the reply, or the error that stopped it.
 */
data class ApiResult<T>(
    val response: T? = null,
    val error: Throwable? = null,
) {
    val data: T? get() = response
    val value: T? get() = response
    val result: T? get() = response
    val exception: Throwable? get() = error
}
