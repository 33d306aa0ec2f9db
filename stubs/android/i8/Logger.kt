// Stand-in for the logger interface of a renamed library (package i8), which cannot be had.
// Only the two members its implementer overrides.
package i8

interface Logger {
    fun warn(msg: String?)

    fun warnWithThrowable(msg: String?, throwable: Throwable?)
}
