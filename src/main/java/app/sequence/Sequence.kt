package app.sequence

/**
 * A sequence that returns values through its iterator.
 */
interface Sequence<out T> {
    /**
     * Returns an [Iterator] that returns the values from the sequence.
     */
    public operator fun iterator(): Iterator<T>
}
