/*
 * Builds a mutable set on the keys of a MutableOrderedMap, with every element operation delegating
 * to that map. The set can be serialized only once its builder map is read-only; writing then goes
 * through a SerializedSetProxy. The bulk add, remove and retain calls first check that the builder
 * is still mutable, so a frozen set rejects them before any element is touched.
 */
package app.collect

import app.sets.AbstractSetBase
import java.io.NotSerializableException
import java.io.Serializable

internal class SerializedSet<E> : AbstractSetBase<E>, Serializable {
    val builder: MutableOrderedMap<E, *>
    constructor() {
        builder = MutableOrderedMap<E, Any?>()
    }
    constructor(initialCapacity: Int) {
        builder = MutableOrderedMap<E, Any?>(initialCapacity)
    }

    /**
     * Java serialization calls this in place of writing the set, so an unfinished builder fails
     * with NotSerializableException.
     */
    private fun writeReplace(): Any {
        if (!builder.isReadOnly) throw NotSerializableException("The set cannot be serialized while it is being built.")
        return SerializedSetProxy(this, 1)
    }

    /**
     * checkIsMutable runs first, so a frozen builder stops the call before super iterates the
     * elements.
     */
    override fun addAll(elements: Collection<E>) = builder.checkIsMutable().let { super.addAll(elements) }

    override val size: Int
        get() = builder.size

    override fun iterator(): MutableIterator<E> = MutableOrderedMap.KeysIterator(builder)

    override fun removeAll(elements: Collection<E>) = builder.checkIsMutable().let { super.removeAll(elements) }

    override fun retainAll(elements: Collection<E>) = builder.checkIsMutable().let { super.retainAll(elements) }

    /**
     * Reports a change only when addKeyIndex returns a non-negative index.
     */
    override fun add(element: E): Boolean = builder.addKeyIndex(element) >= 0

    override fun clear() { builder.clear() }

    override fun contains(element: E): Boolean = builder.containsKey(element)

    override fun isEmpty(): Boolean = builder.isEmpty()

    /**
     * Like add, success is read from a non-negative index returned by the map.
     */
    override fun remove(element: E): Boolean = builder.removeKeyIndex(element) >= 0

}
