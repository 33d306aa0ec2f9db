package app.sequence

import java.util.concurrent.atomic.AtomicReference

/**
 * Hands out the wrapped sequence's iterator once; a second iteration fails instead of silently
 * yielding nothing.
 */
internal class WrappedSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = AtomicReference(sequence)

    override fun iterator(): Iterator<T> =
        sequenceRef.getAndSet(null)?.iterator() ?: throw IllegalStateException("This sequence can be consumed only once.")
}
