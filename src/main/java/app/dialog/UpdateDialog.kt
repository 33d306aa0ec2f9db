/*
 * Shows an update prompt for an UpdateVersion passed in the fragment arguments under
 * "version_info". initData reads that value into updateVersion, logs a show event, fills the
 * texts, and for a full-force update makes the dialog non-cancelable and hides the "next time"
 * button. initListeners attaches handlers only when initData has already stored a version. The
 * "next time" handler reads the ignored-version list from MMKV, adds a non-forced version to it,
 * and saves it. The update handler opens a direct URL, a store page or a download URL, in that
 * order of preference.
 */
package app.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.gson.reflect.TypeToken
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.UpdateVersion
import com.tencent.mmkv.MMKV
import app.api.UserCenter
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.UpdateDialogBinding
import app.util3.AppStoreHelper
import app.util3.MmkvStore
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import com.google.firebase.crashlytics.FirebaseCrashlytics

class UpdateDialog : BaseDialogFragment<ViewBinding>() {

    companion object Factory {
        /**
         * Storing the version in the arguments Bundle lets the framework restore it when the
         * fragment is recreated.
         */
        fun newInstance(version: UpdateVersion): UpdateDialog {
            val args = Bundle()
            args.putParcelable("version_info", version)
            val fragment = UpdateDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This field is assigned only in initData. It stays null when there are no arguments or no
     * parcelable under the key.
     */
    var updateVersion: UpdateVersion? = null

    override fun createBinding(): ViewBinding {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_update, null, false)
        // This uses the same missingId scheme as the other dialogs: the id is advanced before each
        // lookup so the exception can name the first missing view.
        var missingId = R.id.action_next_time
        val actionNextTime = ViewBindings.findChildViewById<LinearLayout>(root, R.id.action_next_time)
        if (actionNextTime != null) {
            missingId = R.id.action_update
            val actionUpdate = ViewBindings.findChildViewById<TextView>(root, R.id.action_update)
            if (actionUpdate != null) {
                missingId = R.id.app
                if (ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.app) != null) {
                    missingId = R.id.new_version
                    if (ViewBindings.findChildViewById<TextView>(root, R.id.new_version) != null) {
                        missingId = R.id.update_items
                        val updateItems = ViewBindings.findChildViewById<TextView>(root, R.id.update_items)
                        if (updateItems != null) {
                            missingId = R.id.version_name
                            val versionName = ViewBindings.findChildViewById<TextView>(root, R.id.version_name)
                            if (versionName != null) {
                                return UpdateDialogBinding.bind(root)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        // Without arguments, nothing is filled in and updateVersion stays null, which also stops
        // initListeners from attaching handlers.
        val arguments = arguments ?: return
        this.updateVersion = arguments.getParcelable("version_info")

        val updateVersion = this.updateVersion ?: return
        UpEventUtils.logEventParams("Sum_UpdatePopup_Show", "Style", updateVersion.eventStyle, "Type", updateVersion.eventType)
        (binding as UpdateDialogBinding?)?.let {
            it.updateItems.text = updateVersion.content
            // The movement method lets a long change list scroll inside its fixed-size TextView.
            it.updateItems.movementMethod = ScrollingMovementMethod.getInstance()
            it.versionName.text= updateVersion.version
            val isForce = updateVersion.isFullForce

            // For a forced update, back presses and outside taps cannot dismiss the dialog and the
            // skip button is hidden, so only the update button is left.
            if (isForce) {
                setCancelable(false)
                it.actionNextTime.visibility = View.GONE
            } else {
                setCancelable(true)
                it.actionNextTime.visibility = View.VISIBLE
            }
        }
    }

    override fun initListeners() {
        if (this.updateVersion == null) return
        (binding as UpdateDialogBinding?)?.let {

            it.actionNextTime.setOnDebouncedClick {
                UpEventUtils.logEvent("Sum_UpdatePopup_NotNow_Click")
                // This list collects the version strings the user has already chosen to skip.
                val strList = mutableListOf<String>()
                try {
                    // tempValue is declared outside the inner try so that the failure report below
                    // can include the last value read.
                    var tempValue = ""
                    try {
                        val arrayIndex = try {
                            // The count key gives how many indexed entries exist. MMKV returns 0
                            // when the key is absent, so the loop then reads nothing.
                            MMKV.defaultMMKV().decodeInt("ignore_version_array_index")
                        } catch (e: Exception) {
                            e.toString()
                            0
                        }

                        // Keys are "ignore_version" plus an index. A count of 3 reads
                        // ignore_version0, ignore_version1 and ignore_version2.
                        for (index in 0 until arrayIndex) {
                            tempValue = try {
                                MMKV.defaultMMKV().decodeString("ignore_version$index") ?: ""
                            } catch (e: Exception) {
                                e.toString()
                                ""
                            }
                            if (!TextUtils.isEmpty(tempValue)) {
                                // Each stored entry is JSON for a single string and is parsed with
                                // the Gson instance from db.GsonHolder. Empty or missing entries
                                // are skipped.
                                strList.add(db.GsonHolder.getGson().fromJson(tempValue, object : TypeToken<String>() {}.type))
                            }
                        }
                    } catch (t: Throwable) {
                        // Report the unreadable stored array, then remove it
                        val reporter = FirebaseCrashlytics.getInstance()
                        // The user for the report comes from UserCenter.user when set. Otherwise
                        // it is parsed from the stored "key_auth_model" JSON and cached back into
                        // UserCenter.user.
                        val user = if (UserCenter.user != null) {
                            UserCenter.user
                        } else {
                            val authJson = try {
                                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                            } catch (e: Exception) {
                                e.toString()
                                ""
                            }
                            val authModel = try {
                                db.GsonHolder.getGson().fromJson(authJson, AuthModel::class.java)
                            } catch (e: Exception) {
                                e.toString()
                                null
                            }
                            UserCenter.user = authModel?.user
                            UserCenter.user
                        }
                        // A user that cannot be found is recorded as an empty string.
                        reporter.setCustomKey("User", user?.toString() ?: "")
                        FirebaseCrashlytics.getInstance().setCustomKey(
                            "Data",
                            "MMKV getArray key ignore_version, tempValue $tempValue, class ${String::class}"
                        )
                        // The custom keys are set before recordException so that they appear with
                        // this report.
                        FirebaseCrashlytics.getInstance().recordException(t)

                        // Removing every indexed entry and the count key makes the next read start
                        // from an empty list instead of failing again.
                        MMKV.defaultMMKV().let {
                            val arrayIndex = try {
                                MMKV.defaultMMKV().decodeInt("ignore_version_array_index")
                            } catch (e: Exception) {
                                e.toString()
                                0
                            }
                            for (index in 0 until arrayIndex) {
                                it.removeValueForKey("ignore_version$index")
                            }
                            it.removeValueForKey("ignore_version_array_index")
                        }
                    }
                } catch (e: Exception) {
                    e.toString()
                }

                val valueListCache = strList.toMutableList()

                val updateVersion=this.updateVersion
                // This statement cast narrows the local copy to non-null for the lines that
                // follow. It throws if the property is null when the button is clicked.
                updateVersion as UpdateVersion
                if (!TextUtils.isEmpty(updateVersion.version)) {
                    // Only non-forced versions are recorded as ignored, and the contains check
                    // keeps duplicates out. For example, a stored list of ["1.2.0"] with version
                    // "1.3.0" becomes ["1.2.0", "1.3.0"].
                    if (updateVersion.notForce()) {
                        if (!valueListCache.contains(updateVersion.version)) {
                            valueListCache.add(updateVersion.version)
                            MmkvStore.putArray("ignore_version", valueListCache)
                        }
                        try {
                            val compat =
                                NotificationManagerCompat.from(NewsApplication.getAppContext())
                            // This cancels the notification with id 10000 through the application
                            // context. A failure is only printed.
                            compat.cancel(10000)
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    }
                }
                // The dialog is dismissed even when the version is empty or forced.
                dismiss()
            }

            it.actionUpdate.setOnDebouncedClick {
                // The handler reads the property at click time, so nothing happens if it is null
                // by then.
                updateVersion?.let { version ->
                    UpEventUtils.logEventParams("Sum_UpdatePopup_Click", "Style", version.eventStyle, "Type", version.eventType)

                    // directUrl takes priority, and return@let skips both the downloadUrl branch
                    // and the store fallback.
                    if (version.directUrl.isNotEmpty()){
                        // requireActivity throws when the fragment is detached, so the null check
                        // comes first. A finishing activity is also skipped.
                        if (activity != null && requireActivity().isFinishing.not()) {
                            val context = requireContext()
                            try {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(version.directUrl))
                                // NEW_TASK lets the view intent start outside the current task's
                                // stack.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        return@let
                    }
                    //下载
                    if (version.downloadUrl.isNotEmpty()){
                        if (activity != null && requireActivity().isFinishing.not()) {
                            // The package name is taken from the text after the first "=" up to
                            // "&". For "details?id=a.b.c&hl=ko", param[1] is "a.b.c&hl" and
                            // targetPkg becomes "a.b.c".
                            val param = version.downloadUrl.split("=")
                            if (param.size > 1) {
                                val targetPkg = param[1].substringBefore("&").trim()
                                if (targetPkg.isNotEmpty()) {
                                    AppStoreHelper.openAppInStore(
                                        requireContext(),
                                        targetPkg
                                    )
                                }else{
                                    // An empty package value after "=" falls back to opening
                                    // downloadUrl as given.
                                    val context = requireContext()
                                    try {
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(version.downloadUrl))
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        context.startActivity(intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }else{
                                // A URL with no "=" cannot supply a package, so it is opened
                                // directly.
                                val context = requireContext()
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(version.downloadUrl))
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    context.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        return@let
                    }

                    // When neither URL is set, the store page for this app's own package is
                    // opened.
                    AppStoreHelper.openAppInStore(
                        requireContext(),
                        requireContext().packageName
                    )
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle is called in onCreate, before the dialog is created, so the theme applies to
        // it.
        setStyle(STYLE_NORMAL, R.style.DialogThemeStatus)
    }

}
