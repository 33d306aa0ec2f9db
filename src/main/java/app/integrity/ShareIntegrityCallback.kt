/*
 * Runs text through the Facebook SDK's on-device integrity-detection model and reports whether it
 * produced a label other than "none". Any failure is reported to CrashGuard and turned into false.
 * The share callback methods are empty, so share outcomes are ignored.
 */
package app.integrity

import app.crash2.CrashGuard
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.appevents.ml.ModelManager
import com.facebook.share.Sharer

object ShareIntegrityCallback : FacebookCallback<Sharer.Result> {

    @JvmField
    var initialized = false

    @JvmField
    var enabled = false

    fun detectIntegrity(text: String): Boolean {
        if (CrashGuard.isIgnored(this)) {
            return false
        }
        val ignored: Boolean
        // Checked again inside a try, so an exception thrown by CrashGuard itself is reported
        // instead of escaping.
        try {
            ignored = CrashGuard.isIgnored(this)
        } catch (e: Throwable) {
            CrashGuard.handleCrash(e, this)
            return false
        }

        var number: String? = null
        if (!ignored) {
            try {
                // The dense input is a zero-filled array of 30 floats, so only the text carries
                // content.
                val pais_list: FloatArray = FloatArray(6*5)
                for (i in 0..29) {
                    pais_list[i] = 0.0f
                }
                val values =
                    ModelManager.predict(ModelManager.Task.MTML_INTEGRITY_DETECT, arrayOf(pais_list), arrayOf(text))
                // A null result array or a null first label both become "none" and lead to false.
                // For example, both null and [null] give false, while any other non-null first
                // label gives true.
                number = if (values != null) (values[0] ?: "none") else "none"

            } catch (e: Throwable) {
                try {
                    CrashGuard.handleCrash(e, this)
                    return false
                } catch (t: Throwable) {
                    CrashGuard.handleCrash(t, this)
                    return false
                }
            }
        }
        try {
            return "none" != number
        } catch (e: Throwable) {
            CrashGuard.handleCrash(e, this)
        }
        return false
    }

    override fun onCancel() {
    }

    override fun onError(error: FacebookException?) {
    }

    override fun onSuccess(result: Sharer.Result?) {
    }
}
