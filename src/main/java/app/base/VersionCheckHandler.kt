/*
 * Handles a version-check response for MainActivity. It first collects the ignored-version list
 * from MMKV, then stores the response on the activity, keeps or clears the forced-update info, and
 * saves the force-update package and scene. It then branches on updateMethod: method 1 starts the
 * Play in-app update check with complete, failure and success listeners sharing one BooleanRef.
 * Method 2 goes to the activity's handleVersionCheck with the ignored list. The other paths resume
 * the activity's dialog queue.
 */
package app.base

import android.content.Context
import android.text.TextUtils
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.network.rsp.VersionResp
import com.telrenia.android.localnews.ui.MainActivity
import app.api.UserCenter
import app.settings.ForceUpdate
import db.GsonHolder as GsonHolderNote
import app.util3.showToastText
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.Lambda
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Version check handler.
 */
internal class VersionCheckHandler(private val activity: MainActivity) : Lambda<Unit>(1),
    (VersionResp?) -> Unit {
    /**
     * The first call after a day/night relaunch only clears the relaunch flag. A null response just
     * continues the dialog queue.
     */
    override fun invoke(versionResp: VersionResp?) {
        // Ignored versions read from MMKV, later passed to the update listeners or
        // handleVersionCheck.
        val list: ArrayList<String?> = ArrayList()
        // Declared outside the loop so the last raw entry read can go into the crash report.
        var str = ""
        if (ActivityTracker.isDayNightRelaunching) {
            ActivityTracker.isDayNightRelaunching = false
            return
        }
        if (versionResp == null) {
            activity.showDialogQueue()
            return
        }
        // With no newer version and isUpdateShown set, the user only gets a latest-version toast,
        // and the dialog queue is not resumed.
        if (!versionResp.hasNewVersion() && activity.isUpdateShown) {
            showToastText(activity.getString(R.string.App_Is_Latest_Version))
            return
        }
        try {
            var returnValueInt = 0
            try {
                // Count of stored entries; a failed read leaves 0, so no entries are read.
                returnValueInt = MMKV.defaultMMKV().decodeInt("ignore_version_array_index")
            } catch (e: Exception) {
                e.toString()
            }
            // Entries are keyed ignore_version0 up to count minus one. For example, count 3 reads
            // ignore_version0, ignore_version1 and ignore_version2, and empty or missing entries
            // are skipped.
            for (i in 0 until returnValueInt) {
                val str3 = "ignore_version$i"
                try {
                    str = MMKV.defaultMMKV().decodeString(str3) ?: ""
                } catch (e2: Exception) {
                    e2.toString()
                    str = ""
                }
                if (!TextUtils.isEmpty(str)) {
                    val stringTypeToken = StringTypeToken().type
                    // Each stored entry is JSON and is decoded back to a plain String.
                    list.add(GsonHolderNote.getGson().fromJson<String>(str, stringTypeToken))
                }
            }
        } catch (th: Throwable) {
            // If reading the list fails, the failure is reported to Crashlytics with the user and
            // the last raw entry, and then the whole ignore list is wiped.
            try {
                val crashlytics = FirebaseCrashlytics.getInstance()
                val currentUser: User?
                if (UserCenter.currentUser != null) {
                    UserCenter.currentUser.toString()
                    currentUser = UserCenter.currentUser
                } else {
                    // With no user in memory, the user is restored from the stored auth model JSON
                    // and cached in UserCenter. An empty or unreadable value yields a null user.
                    val authModel: AuthModel? = try {
                        var s = ""
                        try {
                            val s2 = MMKV.defaultMMKV().decodeString("key_auth_model")
                            if (s2 != null) {
                                s = s2
                            }
                        } catch (exception: Exception) {
                            exception.toString()
                        }
                        GsonHolderNote.getGson().fromJson(s, AuthModel::class.java)
                    } catch (exception: Exception) {
                        exception.toString()
                        null
                    }
                    val user: User? = authModel?.user
                    UserCenter.currentUser = user
                    user.toString()
                    currentUser = UserCenter.currentUser
                }
                crashlytics.setCustomKey("User", currentUser?.toString() ?: "")
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "Data",
                    "MMKV getArray key ignore_version, tempValue " + str + ", class " + String::class
                )
                FirebaseCrashlytics.getInstance().recordException(th)
                val mmkv = MMKV.defaultMMKV()
                // Removes every indexed entry and then the count, so a later read sees an empty
                // list.
                var count = 0
                try {
                    count = MMKV.defaultMMKV().decodeInt("ignore_version_array_index")
                } catch (exception: Exception) {
                    exception.toString()
                }
                for (i in 0 until count) {
                    mmkv.removeValueForKey("ignore_version$i")
                }
                mmkv.removeValueForKey("ignore_version_array_index")
            } catch (e4: Exception) {
                e4.toString()
            }
        }
        // Stored even when the ignored list failed to load; the list is then whatever was read
        // before the failure.
        activity.versionResp = versionResp
        if (versionResp.info != null) {
            // A full-force update keeps its info as JSON under key_force_update_version; any other
            // update clears that key.
            if (versionResp.info!!.isFullForce) {
                val info = versionResp.info
                try {
                    val mmkv = MMKV.defaultMMKV()
                    if (info == null) {
                        mmkv.removeValueForKey("key_force_update_version")
                    } else {
                        val json = GsonHolderNote.getGson().toJson(info)
                        try {
                            MMKV.defaultMMKV().encode("key_force_update_version", json)
                        } catch (e5: Exception) {
                            e5.toString()
                        }
                    }
                } catch (e6: Exception) {
                    e6.toString()
                }
            } else {
                try {
                    MMKV.defaultMMKV().removeValueForKey("key_force_update_version")
                } catch (e7: Exception) {
                    e7.toString()
                }
            }
            NewsApplication.getInstance()
            val launchPkg =
                if (versionResp.info!!.pkg.length == 0) "" else versionResp.info!!.pkg
            val scn = versionResp.info!!.scn
            val launchScn =
                if (scn == null || scn.length == 0) "" else versionResp.info!!.scn
            ForceUpdate.saveForceUpdateConfig(launchPkg, launchScn)
            ForceUpdate.launchForceUpdatePkg(NewsApplication.getInstance())
            // updateMethod 1 uses Play in-app updates and 2 uses the activity's own flow. Any
            // other value only resumes the dialog queue.
            when (versionResp.info!!.updateMethod) {
                1 -> if (versionResp.info == null) {
                    activity.showDialogQueue()
                } else if (versionResp.info!!.isNonForceAndIgnore() && !activity.isUpdateShown) {
                    versionResp.info!!.version
                    // A non-forced update the user may ignore skips the update flow and resumes
                    // the queue, unless isUpdateShown is set.
                    activity.showDialogQueue()
                } else {
                    // forceUpdate 1 maps to 1 and any other value maps to 0. The result goes to
                    // AppUpdateStateHandler.
                    val i = if (versionResp.info!!.forceUpdate == 1) 1 else 0
                    // The application context is preferred, and the activity is used only if it is null.
                    val applicationContext: Context? = activity.applicationContext
                    val appManager: AppUpdateManager? = AppUpdateManagerFactory.create(applicationContext ?: activity)
                    activity.binding2 = appManager
                    if (appManager != null) {
                        // One flag shared by the complete, failure and success listeners of the
                        // same task.
                        val updateRef = kotlin.jvm.internal.Ref.BooleanRef()
                        // appUpdateInfo is an asynchronous Play task, so the listeners below run
                        // when it finishes, not during this call.
                        val task = appManager.appUpdateInfo
                        task.addOnCompleteListener(
                            VersionCheckCompleteListener(
                                activity,
                                updateRef,
                                versionResp,
                                list
                            )
                        )
                        task.addOnFailureListener(
                            VersionCheckFailureListener(
                                activity,
                                updateRef,
                                versionResp,
                                list
                            )
                        )
                        val appUpdateStateHandler = AppUpdateStateHandler(
                            activity,
                            updateRef,
                            appManager,
                            i
                        )
                        task.addOnSuccessListener { appUpdateStateHandler.invoke(it) }
                        // The install-state listener is created once and kept in pendingNavTag, so
                        // repeated checks register the same instance.
                        if (activity.pendingNavTag == null) {
                            activity.pendingNavTag = InstallStateListener(activity, appManager)
                        }
                        val installStateListener = activity.pendingNavTag
                        if (installStateListener != null) {
                            appManager.registerListener(installStateListener)
                        }
                    }
                }
                2 -> activity.handleVersionCheck(versionResp, list)
                else -> activity.showDialogQueue()
            }
        } else {
            // A response without info has nothing to act on, so the dialog queue continues.
            activity.showDialogQueue()
        }
    }
}
