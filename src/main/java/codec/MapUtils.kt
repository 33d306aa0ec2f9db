package codec

object MapUtils {

    /** A new mutable map holding the one entry, for request bodies that add more keys. */
    fun createMap(key: String, value: Any): MutableMap<String, Any> = hashMapOf(key to value)
}
