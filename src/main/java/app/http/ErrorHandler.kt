package app.http

/**
 * Looks at a failed request of a [ProviderResult]; handleError answers whether it was handled.
 */
interface ErrorHandler<T> {
    fun handleError(e: Throwable?): Boolean

    fun handleException(e: Exception?)
}
