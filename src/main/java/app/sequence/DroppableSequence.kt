package app.sequence

/**
 * Provides an internal implementation of optimized `drop` for certain implementations of [Sequence].
 */
internal interface DroppableSequence<out T> : Sequence<T> {
    /**
     * Returns a sequence that skips the first n elements of this one.
     */
    fun drop(n: Int): Sequence<T>
}
