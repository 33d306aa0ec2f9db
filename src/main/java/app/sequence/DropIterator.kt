/*
 * Skips the first count elements of the wrapped sequence lazily, on the first hasNext or next
 * call, then passes the remaining elements straight through.
 */
package app.sequence

internal class DropIterator<T>(sequence: DropSequence<T>) : Iterator<T> {
    private val iterator: Iterator<T> = sequence.sequence.iterator()
    private var left: Int = sequence.count

    private fun drop() {
        while (left > 0 && iterator.hasNext()) {
            iterator.next()
            left--
        }
    }

    override fun hasNext(): Boolean {
        drop()
        return iterator.hasNext()
    }

    override fun next(): T {
        drop()
        return iterator.next()
    }
}
