/*
 * Holds one mutable value of type V as a plain JVM field.
 */
package core.state

abstract class ValueHolder<V>() {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    public var value: V = false as V
}
