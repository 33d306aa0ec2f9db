/*
 * On Android O and later, reads two MMKV values and asks ShortcutHelper to create a compat
 * shortcut. It does so only when the key_has_try_add_app_short_cut flag is true and the stored
 * number differs from 10103000.
 */
package app.startup

import android.os.Build
import app.util3.ShortcutHelper
import com.telrenia.android.localnews.NewsApplication
import com.tencent.mmkv.MMKV

class AppShortcutCheck(private val application: NewsApplication) {
    suspend fun run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the MMKV read throws, the flag counts as false, so the shortcut step is skipped.
            val hasChecked = try {
                MMKV.defaultMMKV().decodeBool("key_has_try_add_app_short_cut", false)
            } catch (e: java.lang.Exception) {
                e.toString()
                false
            }

            if (hasChecked) {
                val versionCode = try {
                    MMKV.defaultMMKV().decodeInt(
                        "key_last_add_app_short_cut_version_code",
                        0
                    )
                } catch (e: java.lang.Exception) {
                    e.toString()
                    0
                }
                // The default 0, from a missing key or a failed read, also differs from 10103000,
                // so either case leads to shortcut creation.
                if (versionCode != 10103000) {
                    ShortcutHelper.createCompatShortcut(application)
                }
            }
        }
    }
}
