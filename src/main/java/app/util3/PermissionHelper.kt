/*
 * Answers permission and auto-start questions and builds intents for system settings screens.
 * isAutoStartEnabled combines the notification state, fine location and, only on brands that
 * needsAutoStartGuide flags, a persisted MMKV switch. The brand-specific intent builders return
 * explicit components for callers to start; lastStatus is shared mutable state that brand writes
 * through and the auto-start guide flows read when they open the guide.
 */
package app.util3

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.telrenia.android.localnews.ui.settings.guide.location.LocationPermissionGuideActivity
import com.tencent.mmkv.MMKV

internal object PermissionHelper {

    fun hasLocationPermission(context: Context) =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    fun isAutoStartEnabled(context: Context): Boolean {
        // Example: on a flagged brand with notifications and location granted but
        // auto_start_switch never stored, the default false makes the result false; on other
        // brands the same state gives true. A failing MMKV read counts as false.
        val autoStartSwitch = if (needsAutoStartGuide(context)) {
            try {
                MMKV.defaultMMKV().decodeBool("auto_start_switch", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
        } else {
            true
        }
        return com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled() && hasLocationPermission(context) && autoStartSwitch
    }

    fun launchLocationGuide(
        context: Context,
        launcher: ActivityResultLauncher<Intent?>?
    ) {
        val intent = Intent(
            context,
            LocationPermissionGuideActivity::class.java
        )
        intent.putExtra("from", "Local")

        // With a null launcher nothing is launched.
        launcher?.launch(intent)
    }

    fun needsLocationGuide(activity: Activity): Boolean {
        val hasLocationPermission = ContextCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // permanent denial, so true here covers those two cases while permission is missing.
        return !hasLocationPermission && !shouldShowRationale
    }

    fun needsAutoStartGuide(
        context: Context,
    ): Boolean {
        val needsAutoStartGuide1 = DeviceUtils.isXiaomi()
        return needsAutoStartGuide1 || DeviceUtils.isVivo() || DeviceUtils.isOppo() || DeviceUtils.isHuaweiOrHonor()
    }

    /**
     * The component is not checked for resolvability here, so starting it where that activity is
     * missing throws ActivityNotFoundException.
     */
    fun miuiAutoStartIntent(): Intent {
        return Intent().apply {
            component = ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity",
            )
        }
    }

    fun appDetailsIntent(context: Context): Intent {
        return Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            addCategory(Intent.CATEGORY_DEFAULT)
            // The data becomes package: followed by this app's package name, which selects this
            // app's details page.
            data = Uri.parse(StringBuilder("package:").append(context.packageName).toString()) //设置包名
        }
    }

    fun vivoAutoStartIntent(activity: Activity): Intent? {
        try {
            // One Intent object is reused: each step replaces the action and target class while
            // the packagename extra stays; the first candidate that resolves is returned, and null
            // comes back when none do or a step throws.
            val intent = Intent()
            intent.putExtra("packagename", activity.packageName)
            intent.action = "com.vivo.permissionmanager"
            intent.setClassName(
                "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
            )
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                return intent
            }

            intent.action = "com.iqoo.secure"
            intent.setClassName(
                "com.iqoo.secure",
                "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"
            )

            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                return intent
            }

            intent.action = "com.iqoo.secure"
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainActivity")
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                return intent
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null

    }

    var lastStatus: String = ""

    /** The auto-start brand ("MI", "HUAWEI", ...) the guides are started with, under the name the settings screen uses. */
    var brand by this::lastStatus
}
