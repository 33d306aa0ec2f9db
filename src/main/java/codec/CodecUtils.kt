/*
 * Decodes two-, three- and four-byte UTF-8 sequences into UTF-16 chars and copies collections into
 * arrays. Each decode helper takes bytes its caller has already split out and checks them with
 * isNotContinuationByte and range tests. It then writes one or two chars at index, or throws
 * zzgwy.e() on malformed input. The array helpers use collection.size only as a starting capacity
 * and follow the iterator. authenticate returns null, so OkHttp does not retry a challenged
 * request.
 */
package codec

import com.google.android.gms.ads.internal.util.zzbv
import com.google.android.gms.internal.ads.zzgwy
import com.google.android.gms.stats.zzd
import okhttp3.Authenticator as b_2
import okhttp3.Response as c0_2
import okhttp3.Route as e0_2
import sp.u_2

class CodecUtils : zzbv, b_2, zzd {
    companion object {
        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)
        @JvmField
        val NULL_MARKER = u_2("NULL")

        // Rejects overlong forms and code points above U+10FFFF, then writes the surrogate pair.
        @JvmStatic
        @Throws(zzgwy::class)
        fun decodeFourByteUtf8(byte1: Byte, byte2: Byte, byte3: Byte, byte4: Byte, chars: CharArray, index: Int) {
            // Example: lead 0xF0 shifted left 28 is 0. So byte2 0x90 gives 0 and passes (U+10000),
            // while byte2 0x80 gives -16, whose shift is -1, and fails as overlong.
            if (!isNotContinuationByte(byte2) && (byte2 + 112 + (byte1.toInt() shl 28) shr 30) == 0 && !isNotContinuationByte(byte3) && !isNotContinuationByte(byte4)) {
                val codePoint = ((byte2.toInt() and 63) shl 12) or ((byte1.toInt() and 7) shl 18) or ((byte3.toInt() and 63) shl 6) or (byte4.toInt() and 63)
                // For U+1F600 the high unit is 0x7D + 55232 = 0xD83D and the low unit is 0x200 +
                // 56320 = 0xDE00. The array needs room for two chars at index.
                chars[index] = ((codePoint ushr 10) + 55232).toChar()
                chars[index + 1] = ((codePoint and 1023) + 56320).toChar()
                return
            }
            throw zzgwy.e()
        }

        @JvmStatic
        @Throws(zzgwy::class)
        fun decodeThreeByteUtf8(byte1: Byte, byte2: Byte, byte3: Byte, chars: CharArray, index: Int) {
            if (!isNotContinuationByte(byte2) && !isNotContinuationByte(byte3)) {
                // Rejects overlong forms and UTF-16 surrogates.
                if (byte1 == (-32).toByte() && byte2 < -96) {
                    throw zzgwy.e()
                }
                if (byte1 == (-19).toByte() && byte2 >= -96) {
                    throw zzgwy.e()
                }
                chars[index] = (((byte2.toInt() and 63) shl 6) or ((byte1.toInt() and 15) shl 12) or (byte3.toInt() and 63)).toChar()
                return
            }
            throw zzgwy.e()
        }

        @JvmStatic
        @Throws(zzgwy::class)
        fun decodeTwoByteUtf8(byte1: Byte, byte2: Byte, chars: CharArray, index: Int) {
            // Leads below 0xC2 (-62) are continuation bytes or the overlong 0xC0 and 0xC1. For
            // example, 0xC3 0xA9 yields (3 shl 6) or 0x29 = 0xE9.
            if (byte1 < -62 || isNotContinuationByte(byte2)) {
                throw zzgwy.e()
            }
            chars[index] = (((byte1.toInt() and 31) shl 6) or (byte2.toInt() and 63)).toChar()
        }

        @JvmStatic
        fun isNotContinuationByte(b: Byte): Boolean {
            return b > -65
        }

        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            // size is only a capacity guess; the loop trusts the iterator, so the result holds
            // exactly the elements it yields.
            val size = collection.size
            if (size == 0) {
                return EMPTY_ARRAY
            }
            val it: Iterator<Any?> = collection.iterator()
            if (!it.hasNext()) {
                return EMPTY_ARRAY
            }
            var result = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                val count = i + 1
                result[i] = it.next()
                if (count >= result.size) {
                    if (!it.hasNext()) {
                        return result
                    }
                    // Grows by half, capped just below Int.MAX_VALUE.
                    var newSize = count * 3 + 1 ushr 1
                    if (newSize <= count) {
                        if (count >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newSize)
                    i = count
                } else {
                    i = count
                    if (!it.hasNext()) {
                        return result.copyOf(i)
                    }
                }
            }
        }

        @JvmStatic
        fun toTypedArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
            var result = array ?: throw NullPointerException()
            val size = collection.size
            if (size == 0) {
                if (result.size > 0) {
                    result[0] = null
                }
            } else {
                val it: Iterator<Any?> = collection.iterator()
                if (!it.hasNext()) {
                    if (result.size > 0) {
                        result[0] = null
                    }
                } else {
                    // Reflection builds the new array with the caller's runtime component type, so
                    // the result keeps the same array type.
                    var r = if (size <= result.size) result else java.lang.reflect.Array.newInstance(result.javaClass.getComponentType(), size) as Array<Any?>
                    var i = 0
                    while (true) {
                        val count = i + 1
                        r[i] = it.next()
                        if (count >= r.size) {
                            if (!it.hasNext()) {
                                result = r
                                break
                            }
                            // Grows by half, capped just below Int.MAX_VALUE.
                            var newSize = (count * 3 + 1) ushr 1
                            if (newSize <= count) {
                                if (count >= Int.MAX_VALUE - 2) {
                                    throw OutOfMemoryError()
                                }
                                newSize = Int.MAX_VALUE - 2
                            }
                            r = r.copyOf(newSize)
                            i = count
                        } else {
                            i = count
                            if (!it.hasNext()) {
                                // The caller's own array comes back with a null after the last
                                // element; for example, 2 elements in an array of 5 leave index 2
                                // null.
                                if (r == result) {
                                    result[i] = null
                                } else {
                                    result = r.copyOf(i)
                                }
                                break
                            }
                        }
                    }
                }
            }
            return result
        }
    }

    override fun authenticate(request: e0_2?, response: c0_2): okhttp3.Request? {
        return null
    }
}
