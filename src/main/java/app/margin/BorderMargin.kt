/*
 * Mutable four-sided margin values, all zero by default, with compact printing.
 */
package app.margin

data class BorderMargin(var top: Float = 0f, var left: Float = 0f, var bottom:Float = 0f, var right: Float = 0f) {
    override fun toString(): String = "BorderMargin(t=$top, l=$left, b=$bottom, r=$right)"
}
