/*
 * Maps a sequence lazily; each iterator() call starts a fresh transforming pass.
 */
package app.sequence

internal class TransformingSequence<T, R>
constructor(val sequence: Sequence<T>, val transformer: (T) -> R) : Sequence<R> {

    override fun iterator(): Iterator<R> = TransformingIterator(this)
}
