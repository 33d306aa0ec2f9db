/*
 * Static helpers for the ad code, exposed to Java through @JvmStatic and @JvmField. The log
 * wrappers all read the mutable fields enabled, logLevel and tagPrefix, so set those before
 * logging is expected. When enabled is false, every wrapper returns before doing anything else.
 * The other helpers are independent of each other: string joining and hashing, AES decoding of
 * Base64 text, locale and screen queries, lookups through AdConfigHolder, AdRuleManager and
 * AppIdHolder, and small array and number routines.
 */
package app.dispatch

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import androidx.sqlite.db.SupportSQLiteDatabase
import ads.config.AdConfigHolder
import ads.config.AdRuleManager
import app.locale.AppIdHolder
import app.locale.LocaleUtil
import com.jalvator.ads.ad.data.GlobalConfig
import java.io.Closeable
import java.security.MessageDigest
import java.util.Random
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AdConfigUtil {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    var logLevel: Int = Log.INFO

    @JvmField
    var multiCoverPlaceholder: LayerDrawable? = null

    @JvmField
    var tagPrefix: String = ""
    @JvmField
    var doubleCoverPlaceholder: LayerDrawable? = null

    @JvmStatic
    fun prefixTag(msg: String?): String? {
        // An empty prefix returns msg as is, including null. Otherwise prefix "X" and msg "m" give
        // "[X]-[m] ", with the trailing space that joinArgs adds, and a null msg gives "[X]-[null]
        // ".
        if (TextUtils.isEmpty(tagPrefix)) {
            return msg
        }
        return joinArgs("[" + tagPrefix + "]-[" + msg + "]")
    }

    @JvmStatic
    fun joinArgs(vararg args: Any?): String {
        // Each argument is followed by one space and a null becomes " null ", so ("a", null)
        // yields "a  null  "; no arguments yields the empty string.
        if (args.isEmpty()) {
            return ""
        }
        val sBuilder = StringBuilder()
        for (arg in args) {
            arg?.let { sBuilder.append(it.toString()) } ?: sBuilder.append(" null ")
            sBuilder.append(" ")
        }
        return sBuilder.toString()
    }

    @JvmStatic
    fun logVideoDebug(msg: String?) {
        // Goes on only when enabled is true, msg is non-null and logLevel is at most Log.DEBUG;
        // the tag is always the fixed "CSJ_VIDEO_MEDIA" string, not one from the caller.
        if (!enabled) {
            return
        }
        if (msg == null)
            return
        if (logLevel <= Log.DEBUG) {
            prefixTag("CSJ_VIDEO_MEDIA")
        }
    }

    @JvmStatic
    fun logVideoError(msg: String?, tr: Throwable?) {
        // Unlike logVideoDebug, a null msg does not stop this path.
        if (!enabled) {
            return
        }

        if (logLevel <= Log.DEBUG) {
            prefixTag("CSJ_VIDEO_MEDIA")
        }
    }

    @JvmStatic
    fun newObjectArray(capacity: Int): Array<Any?> {
        // A negative capacity fails with IllegalArgumentException; zero gives an empty array, and
        // every slot starts as null.
        require(capacity >= 0) { "capacity must be non-negative." }
        return arrayOfNulls<Any>(capacity)
    }

    @JvmStatic
    fun logDefault(message: String?) {
        if (!enabled) {
            return
        }
        // Delegates to logInfo with the fixed tag "Logger", so logLevel must also be at most
        // Log.INFO.
        logInfo("Logger", message)
    }

    @JvmStatic
    fun logErrorMessage(tag: String?, message: String?) {
        if (!enabled) {
            return
        }
        // Null messages are dropped before the level check; the tag passes through prefixTag.
        if (message == null)
            return
        if (logLevel <= Log.ERROR) {
            Log.e(prefixTag(tag), message)
        }
    }

    @JvmStatic
    fun logErrorThrowable(tag: String?, msg: String?, tr: Throwable?) {
        if (!enabled) {
            return
        }
        // Here msg and tr may both be null; only enabled and a logLevel of at most Log.ERROR gate
        // the call.
        if (logLevel <=  Log.ERROR) {
            Log.e(prefixTag(tag), msg, tr)
        }
    }

    @JvmStatic
    fun logInfoArgs(tag: String?, vararg args: Any?) {
        if (!enabled) {
            return
        }
        // Gated at Log.INFO; the tag and the arguments pass through prefixTag and joinArgs.
        if (logLevel <= Log.INFO) {
            prefixTag(tag)
            joinArgs(*args)
        }
    }

    @JvmStatic
    fun logInfo(tag: String?, message: String?) {
        if (!enabled) {
            return
        }
        if (message == null)
            return
        if (logLevel <= Log.INFO) {
            prefixTag(tag)
        }
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        // A null closeable is ignored, and any Exception from close is printed and swallowed, so
        // callers see no Exception from closing.
        if (null != closeable) {
            try {
                closeable.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /** Deep-link data under the name its readers call it by. */
    @JvmStatic
    fun decode(apiData: String?): String? = decryptAes(apiData)

    /**
     * Base64-decodes apiData without line wrapping, then decrypts it with AES in CBC mode with
     * PKCS5 padding, using the bytes of the fixed literals as key and IV. The plaintext is built
     * with the platform default charset. Any Exception, such as bad Base64 or padding that does
     * not check out, is printed and becomes a null return.
     */
    @JvmStatic
    fun decryptAes(apiData: String?): String? {
        try {
            val data = Base64.decode(apiData, Base64.NO_WRAP)
            val sIv = "ziGtsWCK3lPC_gq6"
            val sKey = "ziGtsWCK3lPC_gq6"
            val iv = IvParameterSpec(sIv.toByteArray())
            val keySpec = SecretKeySpec(sKey.toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv)
            return String(cipher.doFinal(data))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun md5(value: String?): String? {
        // Stays empty if hashing throws, so a failure returns "" while a null input returns null.
        var result = ""

        if (null == value) {
            return null;
        }
        try {
            val md5 = MessageDigest.getInstance("MD5")
            val digest = md5.digest(value.toByteArray(charset("UTF-8")))
            val stringBuilder = StringBuilder()
            for (i in digest.indices) {
                // Masking with 255 maps the signed byte to 0..255, and values under 16 get a
                // leading "0", so each byte gives two lowercase hex digits. For example, -1
                // becomes 255 and "ff", 10 becomes "0a", and the 16-byte digest yields 32
                // characters.
                val item = digest[i].toInt() and 255
                if (item < 16) {
                    stringBuilder.append("0")
                }
                stringBuilder.append(Integer.toHexString(item))
            }
            result = stringBuilder.toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }


    @JvmStatic
    fun randomAlphanumeric(count: Int): String {
        // 62 letters and digits; each character is drawn independently with nextInt over that
        // length, and a count of zero or less gives an empty string.
        val source = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val sourceLen = source.length
        val random = Random()
        val buf = StringBuilder()
        for (i in 0 until count) {
            buf.append(source[random.nextInt(sourceLen)])
        }
        return buf.toString()
    }

    @JvmStatic
    fun currentCountryCode(): String {
        var countryCode: String = ""

        val locale = LocaleUtil.getSystemLocale()
        // A null locale returns the empty string.
        if (locale != null) {
            val language: String = locale.language
            if ("zh" == language) {
                val country: String = LocaleUtil.getSystemLocale().country
                // Chinese is keyed on the script suffix that Locale.toString adds: "zh_TW_#Hant"
                // gives "zh_TW", and "zh_HK_#Hant" also gives "zh_TW". Without a script tag,
                // language and country are joined, as in "zh_HK".
                countryCode = if (locale.toString().endsWith("_#Hant")) {
                    "zh_TW"
                } else if (locale.toString().endsWith("_#Hans")) {
                    "zh_CN"
                } else {
                    language + "_" + country
                }
            } else {
                // Other languages join language and country, e.g. "en_US"; an empty country leaves
                // a trailing underscore, as in "en_".
                countryCode = language + "_" + LocaleUtil.getSystemLocale().country
            }
        }

        return countryCode
    }


    @JvmStatic
    fun getCachedAppId(context: Context): String? {
        // AppIdHolder is initialised only while its id is null or empty; if init leaves it empty,
        // that value is returned and the next call tries again.
        if (TextUtils.isEmpty(AppIdHolder.appId)) {
            AppIdHolder.init(context)
        }
        return AppIdHolder.appId
    }

    @JvmStatic
    fun isDebugMode(): Boolean {
        return AdConfigHolder.getInstance().appDepends.isDebug()
    }

    /**
     * Whether the ad network id is listed as a test-mode network in the global config.
     *
     * @param adnId
     * @return
     */
    @JvmStatic
    fun isTestModeAdnId(adnId: Int): Boolean {
        val config: GlobalConfig? = AdRuleManager.getInstance().getGlobalConfig()

        // A missing config or a missing test-mode list means no network counts as a test network.
        if(config == null || config.getTestModeAdnId() == null) {
            return false
        }
        return config.getTestModeAdnId().contains(adnId)
    }

    @JvmStatic
    fun clearElement(element: Array<Any?>, from: Int) {
        // Throws ArrayIndexOutOfBoundsException if from lies outside the array.
        element[from] = null
    }

    @JvmStatic
    fun fillNulls(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
       // Clears the half-open range from fromIndex to toIndex, so (a, 2, 5) nulls indices 2, 3 and
       // 4. A fromIndex that is not below toIndex changes nothing, and an index past the end
       // throws.
       var i = fromIndex
       while (i < toIndex) {
           array[i] = null
           i++
       }
    }

    @JvmStatic
    fun clamp(f: Int, min: Int, max: Int): Int {
        // min is checked first, so clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3) gives 0; when min
        // exceeds max, values below min return min.
        if(f < min) {
            return min;
        } else if(f > max) {
            return max;
        }
        return f
    }

    @JvmStatic
    fun copyOfArray(original: Array<Any?>, newSize: Int): Array<Any?> {
        // A larger newSize pads with nulls, a smaller one truncates, and a negative one throws.
        return original.copyOf(newSize)
    }

    @JvmStatic
    fun dpToPx(dpValue: Float): Int {
        // Uses the system Resources' display metrics rather than a Context's, and toInt truncates.
        // For example, 10 dp at density 1.5 gives 15, and 10.5 dp gives 15.75, which truncates to
        // 15.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().displayMetrics).toInt()
    }

    @JvmStatic
    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    @JvmStatic
    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    @JvmStatic
    fun isSupportedState(state: Int): Boolean {
        // Only the values 1 and 2 are accepted.
        return state == 1 || state == 2
    }

    @JvmStatic
    fun hashLong(value: Long): Int {
        // Folds the high 32 bits onto the low 32 with xor and keeps the low half, the same mixing
        // Long.hashCode uses; e.g. 0x1_0000_0001 gives 0.
        return (value xor (value ushr 32)).toInt()
    }

    fun unsupportedCall(block: Function1<SupportSQLiteDatabase, Any?>): Any? {
        throw NullPointerException()
    }


}
