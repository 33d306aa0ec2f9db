package user

object HashUtils {

    // The display name a user without an author name gets: "U" and a short hash of the user id.
    fun nameFromUserId(userId: Long): String = "U" + hash(userId.toString())

    /** The short hash of [text] used in generated names: its hash code in hex. */
    fun hash(text: String): String = Integer.toHexString(text.hashCode())

    /** Whether [text] has anything to send (it is not empty). */
    fun isValid(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}

/** [HashUtils.hash] of this string. */
fun String.shaHash(): String = HashUtils.hash(this)
