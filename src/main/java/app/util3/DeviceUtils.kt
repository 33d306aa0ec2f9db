package app.util3

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import com.blankj.utilcode.util.AppUtils

/**
 * Phone maker and lock-screen checks.
 */
object DeviceUtils {
    private fun maker(): String = Build.MANUFACTURER.orEmpty().lowercase()

    fun isXiaomi(): Boolean = maker() == "xiaomi"

    fun isHuaweiOrHonor(): Boolean = maker() == "huawei" || maker() == "honor"

    fun isVivo(): Boolean = maker() == "vivo"

    fun isOppo(): Boolean = maker() == "oppo"

    private fun keyguard(context: Context) = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

    /** Whether the lock screen is showing. */
    fun isLocked(keyguardManager: KeyguardManager): Boolean = keyguardManager.isKeyguardLocked

    fun isLocked(context: Context): Boolean = isLocked(keyguard(context))

    fun isKeyguardLocked(keyguardManager: KeyguardManager) = isLocked(keyguardManager)

    fun isKeyguardLocked(context: Context) = isLocked(context)

    fun isDeviceLocked(keyguardManager: KeyguardManager) = isLocked(keyguardManager)

    fun isScreenLocked(keyguardManager: KeyguardManager) = isLocked(keyguardManager)

    fun isPhoneLocked(keyguardManager: KeyguardManager) = isLocked(keyguardManager)

    /** Whether the lock screen is protected by a PIN, pattern or password. */
    fun isKeyguardSecure(keyguardManager: KeyguardManager): Boolean = keyguardManager.isKeyguardSecure

    @JvmStatic
    fun isKeyguardSecure(context: Context): Boolean = isKeyguardSecure(keyguard(context))

    @JvmStatic
    fun isDeviceSecure(context: Context): Boolean = keyguard(context).isDeviceSecure

    /** Whether input is restricted by the lock screen. */
    @Suppress("DEPRECATION")
    fun isRestricted(context: Context): Boolean = keyguard(context).inKeyguardRestrictedInputMode()

    /** Whether the device can read news aloud: the Google speech engine the app uses is installed. */
    fun isPlayTtsAllowed(): Boolean = AppUtils.isAppInstalled("com.google.android.tts")

    /** Turns the screen on for a moment. */
    @Suppress("DEPRECATION")
    fun wakeUpScreen(context: Context) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val wakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            "localnews:wakeUpScreen"
        )
        wakeLock.acquire(3000L)
    }
}

fun KeyguardManager.isLocked(): Boolean = DeviceUtils.isLocked(this)

fun isPlayTtsAllowed(): Boolean = DeviceUtils.isPlayTtsAllowed()
