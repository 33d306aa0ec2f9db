package app.util3

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.splash.SplashActivity
import com.tencent.mmkv.MMKV

/**
 * The pinned desk shortcut: it opens the splash with source 13 ("DeskShortCut").
 */
object ShortcutHelper {
    private const val SHORTCUT_ID = "desk_shortcut"
    private const val VERSION_CODE = 10103000

    private fun buildShortcut(context: Context): ShortcutInfoCompat {
        val intent = Intent(context, SplashActivity::class.java)
        intent.action = Intent.ACTION_MAIN
        intent.putExtra("intent_param_from", 13)
        return ShortcutInfoCompat.Builder(context, SHORTCUT_ID)
            .setShortLabel(context.getString(R.string.App_Name))
            .setIcon(IconCompat.createWithResource(context, R.mipmap.ic_launcher))
            .setIntent(intent)
            .build()
    }

    private fun saveVersion() {
        try {
            MMKV.defaultMMKV().encode("key_last_add_app_short_cut_version_code", VERSION_CODE)
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Asks the launcher to pin the shortcut; the attempt is recorded whatever the launcher answers.
     */
    fun addAppShortcut(context: Context) {
        try {
            MMKV.defaultMMKV().encode("key_has_try_add_app_short_cut", true)
        } catch (e: Exception) {
            e.toString()
        }
        saveVersion()
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            ShortcutManagerCompat.requestPinShortcut(context, buildShortcut(context), null)
        }
    }

    /**
     * Re-creates an already pinned shortcut with this version's label, icon and intent.
     */
    fun createCompatShortcut(context: Context) {
        try {
            ShortcutManagerCompat.updateShortcuts(context, listOf(buildShortcut(context)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        saveVersion()
    }
}
