package user

object HashUtils {

    // The display name a user without an author name gets: "U" and a short hash of the user id.
    fun nameFromUserId(userId: Long): String = "U" + Integer.toHexString(userId.toString().hashCode())
}
