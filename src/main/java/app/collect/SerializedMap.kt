/*
 * Converts a map to and from a compact Java serialization stream and hands the map itself back to
 * the deserializer instead of this wrapper. The stream holds one flags byte that must be zero, a
 * non-negative int entry count, then that many key and value objects in alternating order. Reading
 * fills a MutableOrderedMap and marks it read-only before it replaces the wrapper's map.
 */
package app.collect

import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

internal class SerializedMap : Externalizable {
    lateinit var map: Map<*, *>
    constructor(map: Map<*, *>) {
        this.map = map
    }
    /**
     * Externalizable requires a public no-arg constructor; the placeholder empty map is replaced
     * in readExternal.
     */
    constructor() {
        this.map = emptyMap<Nothing, Nothing>()
    }
    override fun readExternal(input: ObjectInput) {
        val flags = input.readByte().toInt()
        if (flags != 0) {
            throw InvalidObjectException("Unsupported flags value: $flags")
        }
        val size = input.readInt()
        if (size < 0) {
            throw InvalidObjectException("Illegal size value: $size.")
        }
        // Entries go in stream order; a count of 0 yields an empty read-only map.
        val mutableMap = MutableOrderedMap<Any?, Any?>(size)
        repeat(size) {
            mutableMap.put(input.readObject(), input.readObject())
        }
        mutableMap.checkIsMutable()
        mutableMap.isReadOnly = true
        this.map = mutableMap
    }
    override fun writeExternal(output: ObjectOutput) {
        output.writeByte(0) // flags
        output.writeInt(map.size)
        for ((key, value) in map) {
            output.writeObject(key)
            output.writeObject(value)
        }
    }
    /**
     * Java serialization calls this after readExternal, so callers receive the map rather than
     * this wrapper.
     */
    private fun readResolve(): Any {
        return map
    }
}
