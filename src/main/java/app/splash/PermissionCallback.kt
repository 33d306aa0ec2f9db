/*
 * Permission result handler that calls openGuideOrFinish on both grant and denial, so the splash
 * goes on either way; the lists and flags are not examined.
 */
package app.splash

import com.hjq.permissions.OnPermissionCallback
import com.telrenia.android.localnews.ui.splash.BaseSplashActivity

class PermissionCallback(private val activity: BaseSplashActivity): OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        activity.openGuideOrFinish()
    }

    override fun onDenied(permissions: MutableList<String>, neverAskAgain: Boolean) {
        activity.openGuideOrFinish()
    }
}
