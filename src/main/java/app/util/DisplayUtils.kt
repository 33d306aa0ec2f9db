/*
 * Reads screen sizes and dp conversions from the system Resources' display metrics, which describe
 * the device display rather than any one app context's configuration. It also provides a guard
 * that rejects sizes that are not positive. The class doubles as a share-result callback.
 */
package app.util

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import com.facebook.FacebookCallback
import app.sync.NamedMarker
import com.facebook.FacebookException

class DisplayUtils : FacebookCallback<Any?> {
    companion object {

        var counter = 0

        val conditionFalse = NamedMarker("CONDITION_FALSE")

        fun getDisplayMetrics(): DisplayMetrics {
            return Resources.getSystem().displayMetrics
        }

        val screenWidth: Int
            get() = getDisplayMetrics().widthPixels

        val screenHeight: Int
            get() = getDisplayMetrics().heightPixels

        fun dpToPx(dp: Float): Int {
            val pxw = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                getDisplayMetrics()
            )
            // Truncates toward zero: at density 2.625, 10 dp gives 26.25 and returns 26.
            return pxw.toInt()
        }

        fun dp2px(dp: Float): Int = dpToPx(dp)

        /**
         * The JVM name avoids clashing with the getter generated for screenWidth, which also
         * compiles to getScreenWidth.
         */
        @JvmName("screenWidthPx")
        fun getScreenWidth(): Int = screenWidth

        fun requirePositive(size: Int, name: String): Int {
            if (size > 0) {
                return size
            }
            // Zero counts as invalid: requirePositive(0, "size") throws with "size > 0 required
            // but it was 0".
            throw IllegalArgumentException("$name > 0 required but it was $size")
        }
    }

    override fun onSuccess(result: Any?) {
        val shareOutcome = result as com.facebook.share.Sharer.Result?
    }

    override fun onCancel() {
    }

    override fun onError(error: FacebookException?) {
    }
}
