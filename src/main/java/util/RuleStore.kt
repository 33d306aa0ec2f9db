package util

import kotlin.math.roundToInt

/** Rounding rules of the weather widgets. */
object RuleStore {

    /**
     * A temperature as the whole degree the widgets compare day ranges by (the forecast's own
     * unit); a missing value counts as 0.
     */
    fun roundTemperature(temperature: Float?): Int = temperature?.roundToInt() ?: 0
}
