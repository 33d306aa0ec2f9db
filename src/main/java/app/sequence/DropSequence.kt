package app.sequence

internal class DropSequence<T>(
    val sequence: Sequence<T>,
    val count: Int
) : Sequence<T>, DroppableSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): Sequence<T> {
        // Counts add up, so dropping 2 from a drop of 3 gives a single drop of 5.
        val total = count + n
        // On overflow, wrap this sequence instead of combining the counts.
        return if (total < 0) DropSequence(this, n) else DropSequence(sequence, total)
    }

    override fun iterator(): Iterator<T> = DropIterator(this)
}
