package app.sequence

/**
 * A wrapper to make an [Sequence] [Iterable]
 */
internal class SequenceWrapper<out T>(private val sequence: Sequence<T>) : Iterable<T> {
    /**
     * Each call delegates to the sequence, so single-pass sequences stay single-pass here.
     */
    override fun iterator(): Iterator<T> = sequence.iterator()
}
