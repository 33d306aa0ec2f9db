/*
 * Applies the transformer lazily, one element per next call; hasNext simply forwards, keeping the
 * element count unchanged.
 */
package app.sequence

internal class TransformingIterator<T, R>(private val sequence: TransformingSequence<T, R>) : Iterator<R> {
    private val iterator = sequence.sequence.iterator()

    override fun next(): R {
        return sequence.transformer(iterator.next())
    }

    override fun hasNext(): Boolean {
        return iterator.hasNext()
    }
}
