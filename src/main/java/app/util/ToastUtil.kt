package app.util

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils

/**
 * Text view shown inside the app's toasts.
 */
class ToastView(context: Context) : AppCompatTextView(context) {
    init {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }
}

/**
 * Shows one toast at a time: a new one cancels the one showing.
 */
object ToastUtil {
    val context: Context get() = Utils.getApp()

    val toastView: ToastView by lazy { ToastView(context) }

    var toast: Toast? = null

    fun showText(text: CharSequence) = show(text, Toast.LENGTH_SHORT)

    fun showRes(@StringRes resId: Int) = showText(context.getString(resId))

    fun show(text: CharSequence) = showText(text)

    fun show(@StringRes resId: Int) = showRes(resId)

    fun showToast(text: CharSequence) = showText(text)

    /** The text of resId; the last argument only names the string. */
    fun show(context: Context, @StringRes resId: Int, name: String = "") = showText(context.getString(resId))

    fun showToast(context: Context, @StringRes resId: Int, name: String = "") = showText(context.getString(resId))

    fun showToast(context: Context, text: CharSequence, duration: Int) = show(text, duration)

    fun showSingleLongToast(context: Context, text: CharSequence) = show(text, Toast.LENGTH_LONG)

    fun cancel() {
        toast?.cancel()
    }

    private fun show(text: CharSequence, duration: Int) {
        ThreadUtils.runOnUiThread {
            cancel()
            (toastView.parent as? android.view.ViewGroup)?.removeView(toastView)
            toastView.text = text
            toast = Toast(context).apply {
                @Suppress("DEPRECATION")
                view = toastView
                this.duration = duration
                show()
            }
        }
    }
}
