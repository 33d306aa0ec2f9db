/*
 * Raises a launcher badge count of one through several vendor channels: MIUI reflection with a
 * broadcast fallback, HTC broadcasts, a Huawei provider call, a Sony provider insert with a
 * broadcast fallback, and two generic broadcasts. The setters do not call each other; each returns
 * true once its request was handed off and false when it fails. Most of them need the launcher
 * activity class from getLauncherActivityName, and on O and later their broadcasts are addressed
 * to the package from getHomePackage.
 */
package app.util3

import android.app.Notification
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

internal object BadgeUtils {
    /**
     * Resolves the class name of the app's MAIN/LAUNCHER activity, or null when nothing resolves
     * or resolution throws.
     */
    fun getLauncherActivityName(context: Context): String? {
        val packageManager = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.setPackage(context.packageName)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        var resolveInfo: ResolveInfo? = null
        // MATCH_DEFAULT_ONLY matches only activities that also declare CATEGORY_DEFAULT, which
        // launcher entries may lack, so a null result is retried with no flags.
        kotlin.runCatching {
            resolveInfo = packageManager.resolveActivity(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            if (resolveInfo == null) {
                resolveInfo = packageManager.resolveActivity(intent, 0)
            }
        }.onFailure {
            it.printStackTrace()
        }
        return resolveInfo?.activityInfo?.name
    }

    /** The default launcher's package, or null (no limit) when none resolves. */
    fun getHomePackage(context: Context): String? = context.packageManager.resolveActivity(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
        PackageManager.MATCH_DEFAULT_ONLY
    )?.activityInfo?.packageName

    /**
     * Returns true as soon as the MiuiNotification is attached, without posting the notification;
     * the broadcast fallback runs only when the reflection throws, for example where that class
     * does not exist.
     */
    fun setXiaomiBadge(context: Context, notification: Notification): Boolean {
        return try {
            // MIUI reads the badge count from a MiuiNotification attached to the notification
            val miuiNotification = Class.forName("android.app.MiuiNotification").newInstance()
            val messageCountField = miuiNotification.javaClass.getDeclaredField("messageCount")
            messageCountField.isAccessible = true
            // As in every other channel here, the count is fixed at one.
            messageCountField.set(miuiNotification, 1)
            val extraNotificationField = notification.javaClass.getField("extraNotification")
            extraNotificationField.isAccessible = true
            extraNotificationField.set(notification, miuiNotification)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching {
                // The component goes in package/class form.
                val localComponentName = "${context.packageName}/${getLauncherActivityName(context)}"
                val intent = Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE")
                intent.putExtra("android.intent.extra.update_application_component_name", localComponentName)
                // The count goes as a string here, unlike the HTC and Huawei extras.
                intent.putExtra("android.intent.extra.update_application_message_text", 1.toString())
                // On O and later the broadcast is limited to the default launcher's package when one resolves.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setPackage(getHomePackage(context))
                }
                context.sendBroadcast(intent)
                true
            }.onFailure {
                it.printStackTrace()
            }.getOrElse {
                false
            }
        }
    }

    /**
     * Uses the component from the launch intent and returns false before sending anything when
     * there is none. Two broadcasts go out in order, the first carrying the flattened short
     * component and the second the package name; true means both were sent.
     */
    fun setHtcBadge(context: Context): Boolean {
        return runCatching {
            val componentName = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
                ?: return@runCatching false
            var intent = Intent("com.htc.launcher.action.SET_NOTIFICATION")
            intent.putExtra("com.htc.launcher.extra.COMPONENT", componentName.flattenToShortString())
            intent.putExtra("com.htc.launcher.extra.COUNT", 1)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setPackage(getHomePackage(context))
            }
            context.sendBroadcast(intent)

            intent = Intent("com.htc.launcher.action.UPDATE_SHORTCUT")
            intent.putExtra("packagename", componentName.packageName)
            intent.putExtra("count", 1)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setPackage(getHomePackage(context))
            }
            context.sendBroadcast(intent)
            true
        }.getOrElse {
            it.printStackTrace()
            false
        }
    }

    /**
     * Needs a non-empty launcher activity name and otherwise returns false without calling the
     * provider. The badge is set through the provider's change_badge method with package, class
     * and badgenumber in the extras bundle.
     */
    fun setHuaweiBadge(context: Context): Boolean {
        return try {
            val activityName = getLauncherActivityName(context)
            if (TextUtils.isEmpty(activityName)) {
                return false
            }

            val bundle = Bundle()
            bundle.putString("package", context.packageName)
            bundle.putString("class", activityName)
            bundle.putInt("badgenumber", 1)
            context.contentResolver.call(
                Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge", null, bundle
            )
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Sends the generic BADGE_COUNT_UPDATE broadcast; it returns false without sending when no
     * launcher activity name resolves.
     */
    fun setBadgeCountUpdate(context: Context): Boolean {
        return runCatching {
            val activityName = getLauncherActivityName(context)
            if (TextUtils.isEmpty(activityName)) {
                return@runCatching false
            }
            val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            intent.putExtra("badge_count", 1)
            intent.putExtra("badge_count_package_name", context.packageName)
            intent.putExtra("badge_count_class_name", activityName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setPackage(getHomePackage(context))
            }
            context.sendBroadcast(intent)
            true
        }.getOrElse {
            it.printStackTrace()
            false
        }
    }

    /**
     * Without a launcher activity name it returns false at once. Otherwise it first queues an
     * insert into the Sony badge provider and returns true if that call does not throw; only an
     * exception moves it on to the broadcast below.
     */
    fun setSonyBadge(context: Context): Boolean {
        val activityName = getLauncherActivityName(context)
        if(!TextUtils.isEmpty(activityName)){
            try {
                val values = ContentValues()
                values.put("badge_count", 1)
                values.put("package_name", context.packageName)
                values.put("activity_name", activityName)
                // Token 0 and a null cookie; nothing here waits for the outcome of the insert.
                SafeAsyncQueryHandler(context.contentResolver).startInsert(
                    0, null, Uri.parse("content://com.sonymobile.home.resourceprovider/badge"), values
                )
                return true
            } catch (e: Exception) {
                // Older Sony launchers only accept the broadcast
                runCatching {
                    val intent = Intent("com.sonyericsson.home.action.UPDATE_BADGE")
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true)
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", activityName)
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", 1.toString())
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.packageName)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.setPackage(getHomePackage(context))
                    }
                    context.sendBroadcast(intent)
                    // Returns from setSonyBadge itself, because runCatching's lambda is inline; if
                    // the broadcast throws, control falls through to return false.
                    return true
                }.onFailure {
                    it.printStackTrace()
                }
            }
        }
        // Reached when no activity name resolved or when both the insert and the broadcast failed.
        return false
    }

    /**
     * Follows the same pattern as setBadgeCountUpdate, but uses the
     * CHANGE_APPLICATION_NOTIFICATION_NUM action with packageName, className and notificationNum
     * extras.
     */
    fun setNotificationNumBadge(context: Context): Boolean {
        return runCatching {
            val activityName = getLauncherActivityName(context)
            if (TextUtils.isEmpty(activityName)) {
                return@runCatching false
            }
            val intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
            intent.putExtra("packageName", context.packageName)
            intent.putExtra("className", activityName)
            intent.putExtra("notificationNum", 1)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setPackage(getHomePackage(context))
            }
            context.sendBroadcast(intent)
            true
        }.onFailure {
            it.printStackTrace()
        }.getOrElse {
            false
        }
    }
}
