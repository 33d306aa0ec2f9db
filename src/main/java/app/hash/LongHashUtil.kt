package app.hash

/**
 * Storage keys built from free text (such as a "city,state" name): the text's 64-bit FNV-1a hash in
 * hex, followed by a suffix naming what is stored. The same text always gives the same key.
 */
object LongHashUtil {

    fun hash(text: String): Long {
        var h = -0x340d631b7bdddcdbL
        for (b in text.toByteArray(Charsets.UTF_8)) {
            h = h xor (b.toLong() and 0xff)
            h *= 0x100000001b3L
        }
        return h
    }

    fun buildKey(text: String, suffix: String): String = java.lang.Long.toHexString(hash(text)) + suffix
}
