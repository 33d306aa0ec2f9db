// Stand-in for a device-maker permission helper that reads whether the vendor's
// "start in background" permission is granted. Stock Android has no such permission to read,
// so the check never confirms it.
package permission

import android.content.Context

object BackgroundStartChecker {
    fun isPermissionGranted(context: Context): Boolean = false
}
