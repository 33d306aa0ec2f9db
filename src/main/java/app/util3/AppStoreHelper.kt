package app.util3

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.telrenia.android.localnews.NewsApplication
import java.io.File
import java.io.RandomAccessFile
import java.lang.reflect.Field

object AppStoreHelper {
    @JvmStatic
    fun increaseViewPagerTouchSlop(viewPager: ViewPager2) {
        try {
            // ViewPager2 keeps its pages in an internal RecyclerView at child 0, whose touch slop
            // is private and read by reflection; any failure is printed and leaves the default
            // slop in place.
            val recyclerView: RecyclerView = viewPager.getChildAt(0) as RecyclerView
            val touchSlopField: Field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            // The scaled value is truncated: a slop of 8 px gives 8 * 2.6 = 20.8, stored as 20 px,
            // so a drag must travel farther before paging starts.
            val touchSlop = touchSlopField.get(recyclerView) as Int
            // 将滑动阈值放大2.6倍
            touchSlopField.set(recyclerView, (touchSlop * 2.6f).toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 获取Google Play直接打开应用商店的Intent
     *
     * @param context
     * @param packageName
     * @return Intent
     */
    fun buildMarketIntent(context: Context, packageName: String): Intent {
        val uri = Uri.parse("market://details?id=$packageName")
        val marketIntent = Intent(Intent.ACTION_VIEW, uri)
        val pm = context.packageManager
        // The first resolver from com.android.vending wins and gets NEW_TASK, RESET_TASK_IF_NEEDED
        // and CLEAR_TOP; the https fallback carries no flags and no component.
        val list = pm.queryIntentActivities(marketIntent, 0)
        var hasMatch = false
        for (res in list) {
            if (res.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                val targetActivity = res.activityInfo
                val componentName = ComponentName(
                    targetActivity.applicationInfo.packageName,
                    targetActivity.name
                )
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                marketIntent.component = componentName
                hasMatch = true
                break
            }
        }
        if (!hasMatch) {
            return Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        }
        return marketIntent
    }

    fun clearWebViewDataLock(context: Context?) {
        if (context == null) return

        // Application.getProcessName and WebView.setDataDirectorySuffix need API 28, so older
        // releases skip all of this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String = Application.getProcessName()
            val packageName = context.packageName
            if (packageName != processName) {
                val process = ":watch"
                // Only the process named after the hard-coded package plus :watch gets its own
                // WebView data directory suffix; setDataDirectorySuffix throws once a WebView
                // exists in the process, hence the catch.
                if ("com.telrenia.android.localnews.kr$process" == processName) {
                    try {
                        if (TextUtils.isEmpty(processName)) {
                            WebView.setDataDirectorySuffix("news:watch")
                        } else {
                            WebView.setDataDirectorySuffix(processName)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            } else { // 同一个应用不同进程清除webview文件锁
                try {
                    // In the main process the lock file is probed: a successful tryLock means no
                    // one holds it, so it is released and kept; a null lock means another process
                    // holds it, so the file is deleted, then recreated empty once the delete
                    // succeeds.
                    val path = context.dataDir.absolutePath + "/app_webview/webview_data.lock"
                    var file = File(path)
                    if (!file.exists()) {
                        return
                    }

                    var result = false
                    try {
                        RandomAccessFile(file, "rw").use { randomAccessFile ->
                            val lock = randomAccessFile.channel.tryLock()
                            if (lock != null) {
                                lock.close()
                                // This return leaves the whole function; use still closes the file
                                // first.
                                return // 获取到锁这里直接返回，不删除文件
                            }
                            result = file.delete()
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        // If probing throws, deletion is still tried, but only on a file that
                        // exists.
                        result = if (file.exists()) file.delete() else false
                    }
                    try {
                        if (result && !file.exists()) {
                            file.createNewFile()
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun openAppInStore(context: Context, appPkg: String) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return
            }

            // An empty package returns at once; getPackageInfo throws NameNotFoundException when
            // com.android.vending is absent, leaving the flag false.
            var hasGooglePlay = false
            try {
                NewsApplication.appHelper.app().packageManager.getPackageInfo("com.android.vending", 0)
                hasGooglePlay = true
            } catch (e: PackageManager.NameNotFoundException) {
            }

            //装有Google Play的话，去商店
            if (hasGooglePlay) {
                openInPlayStore(context, appPkg)
                return
            } else {
                var i = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPkg"))
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(i)
            }
        } catch (e: Exception) {
            e.message

            // Any exception from either branch, including ActivityNotFoundException from
            // openInPlayStore, ends here: the web page is tried in the com.android.browser
            // activity, then with no explicit target, and a third failure is only printed.
            try {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPkg"))
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
                context.startActivity(i)
            } catch (e: Exception) {
                e.message

                try {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPkg"))
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun openInPlayStore(context: Context, packageName: String) {
        val uri = Uri.parse("market://details?id=$packageName")
        val marketIntent = Intent(Intent.ACTION_VIEW, uri)
        val pm = context.packageManager
        val list = pm.queryIntentActivities(marketIntent, 0)
        var hasMatch = false
        for (res in list) {
            // Same resolution as buildMarketIntent, but the Play activity is started at the first
            // match; the https fallback is started without flags.
            if (res.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                val targetActivity = res.activityInfo
                val componentName = ComponentName(
                    targetActivity.applicationInfo.packageName,
                    targetActivity.name
                )
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                marketIntent.component = componentName
                hasMatch = true
                context.startActivity(marketIntent)
                break
            }
        }
        if (!hasMatch) {
            val marketIntent2 =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            context.startActivity(marketIntent2)
        }
    }



}
