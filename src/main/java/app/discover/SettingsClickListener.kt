/*
 * Click handler shared by three screens and chosen by type: 0 for the follow news fragment, 1 for
 * the media detail activity, and any other value for the auto-start guide activity. target must be
 * an instance of the class that matches type, or the cast throws.
 */
package app.discover

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import com.telrenia.android.localnews.ui.settings.guide.autostart.OppoAutoStartGuideActivity
import app.util3.UpEventUtils
import app.util3.isRapidClick
import app.discover.FollowNewsFragment as FollowFragment

class SettingsClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val self = target as FollowFragment
                // The view's tag must hold a Boolean. True hides the loading view and scrolls the
                // feed to the top; false sends the user to wireless settings.
                val loading = v?.tag as Boolean
                if (loading) {
                    self.loadingView?.visibility = View.GONE
                    self.requestScrollToTop()
                } else {
                    self.isNeedReloadNews = true
                    val context = self.requireContext()
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    // Starting only when an activity resolves avoids ActivityNotFoundException on
                    // devices without that settings screen.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            }
            1 -> {
                val self = target as MediaDetailActivity
                self.onBackPressed()
            }
            else -> {
                val self = target as OppoAutoStartGuideActivity
                // Repeated quick taps are ignored before anything is logged or launched.
                if (isRapidClick()) return
                UpEventUtils.logEventParams(
                    "AutoStart_Permission_Gotit_Click",
                    "location",
                    self.from,
                    "Brand",
                    self.brand,
                    "SysVersion",
                    Build.VERSION.RELEASE
                )
                try {
                    self.launcher?.launch(Intent().apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.fromParts("package", self.packageName, null)
                    })
                } catch (e: Exception) {
                    self.launcher?.launch(Intent(Settings.ACTION_SETTINGS))
                }
                self.finish()
            }
        }
    }
}
