package app.common

/**
 * Values built on first use of `value`, once.
 */
object LazyFactory {
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
