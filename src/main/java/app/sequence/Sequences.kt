/*
 * Turns an iterator into a sequence by wrapping it in WrappedSequence.
 */
package app.sequence

public fun <T> Iterator<T>.asSequence(): Sequence<T> {
    val sequence: Sequence<T> = IteratorSequence(this)
    return if (sequence !is WrappedSequence<*>) WrappedSequence(sequence) else sequence
}
