/*
 * Wraps one iterator as a sequence; every iterator() call returns that same, shared iterator.
 */
package app.sequence

internal class IteratorSequence<T>(private val iterator: Iterator<T>) : Sequence<T> {
    override fun iterator(): Iterator<T> = iterator
}
