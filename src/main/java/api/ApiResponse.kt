package api

/**
 * What every backend reply answers: its code, payload and message, and whether the code means
 * success.
 */
interface ApiResponse<T> {
    fun code(): Int

    fun data(): T?

    fun isCodeOk(): Boolean

    fun msg(): String?
}
