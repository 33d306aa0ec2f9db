/*
 * Checks for an app update and, on a successful response, may post a high-priority update
 * notification. `check` runs the request through ApiHolder and hands the response to
 * ShowUpdateNotice. ShowUpdateNotice first asks UpdateNotificationHelper whether a notice is
 * allowed. It then stamps the time and the day into MMKV under the keys that helper reads, and
 * either shows the notice or cancels it. Showing it stores or clears the force-update record,
 * saves the force-update config, and posts a custom-layout notification under id 10000. That is
 * the same id that UpdateNotificationHelper cancels.
 */
package app.update

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.api.ApiHolder
import app.settings.ForceUpdate
import db.getGson
import app.request.ErrorPredicate
import app.request.ProviderRequest as RequestConfig
import app.util3.AppStoreHelper
import app.util3.BadgeUtils
import app.util3.DateUtils
import app.util3.NotificationChannels
import app.util3.ThemeHelper
import app.util3.UpEventUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.UpdateVersion
import com.telrenia.android.localnews.network.rsp.VersionResp
import com.telrenia.android.localnews.ui.MainActivity
import com.tencent.mmkv.MMKV
import java.util.Locale
import java.util.concurrent.CancellationException

class CheckUpdateJob {
    suspend fun check() {
        val api = ApiHolder
        // The error predicate given to RequestConfig returns true only for CancellationException.
        // The last lambda runs ShowUpdateNotice synchronously with the VersionResp.
        api.collectResult(
            api.requestFlow { checkVersion() },
            RequestConfig(true, object : ErrorPredicate {
                override fun test(e: Throwable): Boolean = e is CancellationException
            }),
            { it.toString() },
            { ShowUpdateNotice(it).run() }
        )
    }

    class ShowUpdateNotice(private val versionResp: VersionResp) : Runnable {
        override fun run() {
            // The gate must come before the writes below, because those writes reset the stamps it
            // reads. Writing first would always give a zero interval and the same day, so the gate
            // would fail.
            if (!UpdateNotificationHelper.shouldShowNotice()) {
                return
            }

            val currentTimeMillis = System.currentTimeMillis()
            try {
                // This is the millisecond stamp for the 24-hour gap in shouldShowNotice. A failed
                // write is swallowed. The stamps are written even when there is no new version, so
                // the next notice waits at least another day either way.
                MMKV.defaultMMKV()
                    .encode(
                        "last_check_update_time_show",
                        currentTimeMillis
                    )
            } catch (e: Exception) {
                e.toString()
            }
            val today = DateUtils.formatDate(System.currentTimeMillis())
            try {
                // This is the formatted day, compared against today's date to require a change of
                // day.
                MMKV.defaultMMKV()
                    .encode("last_check_update_time", today)
            } catch (e: Exception) {
                e.toString()
            }

            if (versionResp.hasNewVersion()) {
                showNotice(versionResp)
            } else {
                // With no new version, any update notice that was posted earlier is removed.
                UpdateNotificationHelper.cancelNotification()
            }
        }

        private fun showNotice(versionResp: VersionResp) {
            // A null info returns without cancelling an existing notice.
            val versionInfo = versionResp.info ?: return
            if (versionInfo.showNotice()) {
                // A null title is stored as null, so the later `getString` falls back to the
                // default update title.
                val title = Bundle().apply {
                    putString("bundle_key_title", versionInfo.title)
                }

                // Full-force versions are kept as Gson JSON. Other versions remove the key, so the
                // stored record always matches the latest response that reaches this point.
                if (versionInfo.isFullForce) {
                    try {
                        MMKV.defaultMMKV()
                        val json = getGson().toJson(versionInfo)
                        try {
                            MMKV.defaultMMKV().encode("key_force_update_version", json)
                        } catch (e: Exception) {
                            e.toString()
                        }
                    } catch (e: Exception) {
                        e.toString()
                    }
                } else {
                    try {
                        MMKV.defaultMMKV().removeValueForKey("key_force_update_version")
                    } catch (e: Exception) {
                        e.toString()
                    }
                }

                NewsApplication.instance.run {
                    // `orEmpty` turns a null pkg or scn into an empty string. The force-update
                    // config and launch run even when notifications are disabled; only posting the
                    // notice needs permission.
                    ForceUpdate.saveForceUpdateConfig(
                        versionInfo.pkg.orEmpty(),
                        versionInfo.scn.orEmpty()
                    )
                    ForceUpdate.launchForceUpdatePkg(NewsApplication.instance)

                    var hasPermission = com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled()
                    if (hasPermission) {
                        showNoticeByCustomView(versionInfo, title)
                    }
                }
            } else {
                UpdateNotificationHelper.cancelNotification()
            }
        }

        private fun Context.showNoticeByCustomView(versionInfo: UpdateVersion, title: Bundle) {
            val notificationManager = NotificationManagerCompat.from(this)

            var pendingIntent: PendingIntent? = null
            // `reminderType` 1 opens `directUrl` in a viewer, and 2 opens the market page for this
            // package. Any other value opens MainActivity's default intent. All three share
            // request code 30009 with FLAG_UPDATE_CURRENT, so a newer notice updates the same
            // PendingIntent. FLAG_IMMUTABLE is added on API 31 and later, where a mutability flag
            // is required.
            if (versionInfo.reminderType == 1) {
                try {
                    val goBrowserUrl = versionInfo.directUrl
                    val browserIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(goBrowserUrl)
                    )
                    pendingIntent = PendingIntent.getActivity(
                        this,
                        30009,
                        browserIntent,
                        (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                } catch (e: Throwable) {
                    // If building the intent throws, for example on a null URL, `pendingIntent`
                    // stays null and the notice has no tap action.
                    e.printStackTrace()
                }
            } else if (versionInfo.reminderType == 2) {
                try {
                    AppStoreHelper.buildMarketIntent(this, packageName)
                    pendingIntent = PendingIntent.getActivity(
                        this, 30009,
                        AppStoreHelper.buildMarketIntent(this, packageName),
                        PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0)
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            } else {
                try {
                    pendingIntent =
                        PendingIntent.getActivity(
                            this, 30009,
                            MainActivity.PushIntentFactory.createDefaultIntent(-1, null),
                            PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0)
                        )
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            val titleLogo = title.getString("bundle_key_title", getString(R.string.App_Dialog_Update_Title))
            val contentView = RemoteViews(packageName, R.layout.layout_update_notification)
            contentView.setTextViewText(
                R.id.tv_content,
                titleLogo
            )

            // On API 31 and later, a separate layout is used for both the heads-up and the
            // collapsed view. Earlier versions use `contentView` only.
            var bigContentView: RemoteViews? = null
            if (Build.VERSION.SDK_INT >= 31) {
                bigContentView = RemoteViews(
                    packageName,
                    R.layout.layout_update_notification_12
                )
                bigContentView.setTextViewText(
                    R.id.tv_content,
                    titleLogo
                )
            }

            // In dark mode the theme text colour is set on both layouts, because custom
            // RemoteViews do not follow the system theme.
            if (ThemeHelper.isDarkMode()) {
                contentView.setTextColor(R.id.tv_content, ThemeHelper.getColors(this).textColor)
                bigContentView?.setTextColor(R.id.tv_content, ThemeHelper.getColors(this).textColor)
            }

            // Notification channels exist from API 26. The channel id must match the one passed to
            // the builder.
            if (Build.VERSION.SDK_INT >= 26) NotificationChannels.getOrCreateChannel(this, "update_push", "update_push", NotificationManager.IMPORTANCE_HIGH)
            val builder = NotificationCompat.Builder(
                this,
                "update_push"
            )
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setSmallIcon(R.drawable.ic_notice)
            builder.setColor(getColor(R.color.c5))
            builder.setSilent(false)
            // A nonzero `forceUpdate` makes the notice ongoing and keeps it after a tap. Zero
            // makes it dismissible and auto-cancelled.
            builder.setOngoing(versionInfo.forceUpdate != 0)
            builder.setAutoCancel(versionInfo.forceUpdate == 0)
            // The group key is unique on each post, so this notice is never grouped with another
            // one.
            builder.setGroup("push_" + System.currentTimeMillis())

            if (Build.VERSION.SDK_INT >= 31 && bigContentView != null) {
                builder.setCustomHeadsUpContentView(bigContentView)
                builder.setCustomContentView(bigContentView)
            } else {
                builder.setCustomContentView(contentView)
            }
            builder.setContentIntent(pendingIntent)
            val notification: Notification = builder.build()
            try {
                // The brand name picks a launcher-specific way to set a badge count of 1. Unknown
                // brands get no badge. Any exception is swallowed so that a badge failure cannot
                // stop the notify call below.
                when (Build.BRAND.lowercase(Locale.getDefault())) {
                    "xiaomi" -> BadgeUtils.setXiaomiBadge(this, notification)
                    "huawei", "honor" -> BadgeUtils.setHuaweiBadge(this)
                    "vivo" -> BadgeUtils.setNotificationNumBadge(this)
                    "oppo" -> try {
                        val bundle1 = Bundle()
                        bundle1.putInt("app_badge_count", 1)
                        contentResolver.call(
                            Uri.parse("content://com.android.badge/badge"),
                            "setAppBadgeCount", (1).toString(), bundle1
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    "htc" -> BadgeUtils.setHtcBadge(this)
                    "samsung" -> BadgeUtils.setBadgeCountUpdate(this)
                    "zte" -> {
                        val className = BadgeUtils.getLauncherActivityName(this)
                        // With no launcher activity name, this brand's badge is skipped.
                        if (!className.isNullOrEmpty()) {
                            val extras = Bundle()
                            extras.putInt("app_badge_count", 1)
                            extras.putString("app_badge_component_name", className)
                            contentResolver.call(
                                Uri.parse("content://com.android.launcher3.cornermark.unreadbadge"),
                                "setAppUnreadCount",
                                null,
                                extras
                            )
                        }
                    }
                    "lenovo" -> {
                        try {
                            val extra = Bundle()
                            extra.putStringArrayList("app_shortcut_custom_id", ArrayList())
                            extra.putInt("app_badge_count", 1)
                            contentResolver.call(
                                Uri.parse("content://com.android.badge/badge"),
                                "setAppBadgeCount",
                                null,
                                extra
                            )
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    "sony" -> BadgeUtils.setSonyBadge(this)
                }
            } catch (ignored: java.lang.Exception) {
            }
            if (versionInfo.forceUpdate != 0) {
                // The ongoing flag is set again on the built Notification for nonzero
                // `forceUpdate`.
                notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
            }
            // Id 10000 replaces any earlier update notice and is the id that `cancelNotification`
            // removes.
            notificationManager.notify(10000, notification)
            UpEventUtils.logEvent2("Push_Update_Show")
        }

    }
}
