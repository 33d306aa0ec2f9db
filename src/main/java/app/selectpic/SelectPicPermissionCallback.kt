/*
 * Handles the outcome of a permission request for the picture picker. When permission is granted,
 * it creates a timestamped PNG in a cache subfolder on the IO dispatcher. It stores the file and
 * its FileProvider uri on the activity, then launches the camera with that uri back in the
 * lifecycle scope. When the user has denied permanently, it shows a dialog whose button opens this
 * app's system settings page.
 */
package app.selectpic

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.dialog.CommonTitleBtnDialog
import app.file.FileUtils
import com.hjq.permissions.OnPermissionCallback
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.selectpic.SelectPicActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class SelectPicPermissionCallback(private val activity: SelectPicActivity) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        // lifecycleScope cancels this work if the activity is destroyed before the uri is ready.
        activity.lifecycleScope.launch {
            activity.cameraUri =
                withContext(Dispatchers.IO) {
                    val applicationContext =
                        activity.applicationContext
                    val file = File(
                        File("${applicationContext.cacheDir.absolutePath}${File.separator}temp_take_pic_cache"),
                        "take_pic_${System.currentTimeMillis()}.png"
                    )
                    if (!file.exists()) {
                        FileUtils.createFile(file)
                    }
                    activity.cameraFile = file
                    // The authority must match a provider declared as the package name plus
                    // .fileprovider, or getUriForFile throws.
                    FileProvider.getUriForFile(
                        activity.applicationContext,
                        "${activity.packageName}.fileprovider",
                        file
                    )
                }
            // This runs only after withContext returns, so cameraUri and cameraFile are both set
            // before the camera starts.
            activity.cameraLauncher.launch(activity.cameraUri)
        }
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        // A plain denial does nothing here. The settings route is offered only when the user chose
        // never to be asked again.
        if (never) {
            CommonTitleBtnDialog(
                titleRes = R.string.App_Upload12,
                contentRes = R.string.App_Upload11,
                cancelRes = R.string.App_Upload10,
                onCancelClick = {
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
                        // A package-scheme uri built from this app's name points the settings
                        // screen at this app's details page.
                        it.data = Uri.fromParts("package", activity.packageName, null)
                        activity.startActivity(it)
                    }
                })
                .showFragment(activity.supportFragmentManager)
        }
    }
}
