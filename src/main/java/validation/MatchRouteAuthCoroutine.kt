package validation

/**
 * Checks typed post text before it is sent.
 */
object MatchRouteAuthCoroutine {

    private val nothingToSay = Regex("[\\p{Punct}\\s]*")

    /** Whether [content] holds more than punctuation and blanks. */
    fun isValid(content: String): Boolean = !nothingToSay.matches(content)
}
