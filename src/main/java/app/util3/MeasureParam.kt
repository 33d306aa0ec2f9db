package app.util3

/**
 * Text metrics NewsContentHelper lays paragraphs out with: text size and line spacing in px, the
 * width to wrap at, and the paint's letter spacing and line-spacing multiplier.
 */
data class MeasureParam(
    val textSize: Float,
    val width: Int,
    val lineSpace: Float,
    val letterSpace: Float = 0f,
    val lineMulti: Float = 1f,
)
