/*
 * Prompts the user to turn on app notifications, at most once per day as judged by
 * DateUtils.isSameDay, and opens the system notification settings when the user accepts. The
 * companion show() is the entry point. It returns early when notifications are already on,
 * compares the last show time kept in the default MMKV store, logs a show event, passes the
 * caller's source tag as an argument and records the new time. Inside the fragment, initData
 * restores the tag and initListeners wires the taps. onDismiss logs a close event unless a click
 * path has set turnedOn.
 */
package app.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.TurnOnMessagePushBinding
import app.util3.DateUtils
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import com.blankj.utilcode.util.NotificationUtils
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.tencent.mmkv.MMKV

class TurnOnMessagePushDialog : BaseDialogFragment<ViewBinding>() {

    companion object {

        fun show(fragmentManager: FragmentManager, from: String) {
            NewsApplication.context()
            // When NotificationUtils.areNotificationsEnabled() returns true, nothing is shown, logged or stored.
            if (NotificationUtils.areNotificationsEnabled()) {
                return
            }
            // If reading from MMKV throws, the exception is dropped and lastShowTime stays 0 for
            // the same-day check.
            var lastShowTime = 0L
            try {
                lastShowTime = MMKV.defaultMMKV().decodeLong("key_last_show_turn_on_message_push_dialog_time")
            } catch (e: Exception) {
                e.toString()
            }
            // The show event and the stored time both sit inside this branch, so a second call on
            // the same day logs nothing and stores nothing.
            if (!DateUtils.isSameDay(lastShowTime, System.currentTimeMillis())) {
                UpEventUtils.logSubBehavior("TurnOn_MessagePush_Show", "From", from)
                // The source tag travels in the arguments Bundle under EX_KEY_FROM, and initData
                // reads it back into from.
                TurnOnMessagePushDialog().apply {
                    arguments = Bundle().apply {
                        putString(EX_KEY_FROM, from)
                    }
                }.showFragment(fragmentManager)

                try {
                    // The timestamp is written after showFragment is called; if the write fails,
                    // the exception is ignored and the previously stored time stays in place.
                    MMKV.defaultMMKV().encode("key_last_show_turn_on_message_push_dialog_time", System.currentTimeMillis())
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }

        private const val EX_KEY_FROM = "ex_key_from"
    }


    /**
     * Set before dismissing from the turn-on path, or after the close icon has logged its own
     * event, so onDismiss does not log a close event.
     */
    var turnedOn = false
    private var from = ""
    private var minIntervalMillis = 2000L

    override fun initData() {
        // A missing argument leaves from as an empty string, which is then sent as the From value
        // of every event.
        from = arguments?.getString(EX_KEY_FROM) ?: ""
    }

    override fun initListeners() {
        val binding = binding as TurnOnMessagePushBinding? ?: return
        // The turn-on button and the content card take the same path, so either one logs the open
        // event and sets turnedOn.
        binding.tvTurnOn.setOnDebouncedClick {
            openNotificationSettings()
        }
        binding.clContent.setOnDebouncedClick {
            openNotificationSettings()
        }

        binding.ivClose.setOnDebouncedClick {
            UpEventUtils.logSubBehavior("TurnOn_MessagePush_Close_Click", "From", from)
            turnedOn = true
            dismissDialog()
        }

        binding.root.setOnDebouncedClick {
            val now = System.currentTimeMillis()
            if (now - 0L >= minIntervalMillis) {
                dismissDialog()
            }
        }
    }

    /**
     * The open event is logged and turnedOn is set before dismissal, so onDismiss skips its close
     * log; only then is the settings intent built and started.
     */
    private fun openNotificationSettings() {
        UpEventUtils.logSubBehavior("TurnOn_MessagePush_Open_Click", "From", from)
        turnedOn = true
        dismissDialog()
        try {
            val context = requireContext()
            // From API 26 the Settings constants and EXTRA_APP_PACKAGE are used; on older versions
            // the action string is set literally with app_package and app_uid extras.
            val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent().apply {
                    action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                }
            } else {
                Intent().apply {
                    action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    putExtra("app_package", context.packageName)
                    putExtra("app_uid", context.applicationInfo.uid)
                }
            }
            startActivity(intent)
        } catch (t: Throwable) {
            // Any Throwable raised here, whether by requireContext or by startActivity when
            // nothing handles the intent, is caught and dropped, so no error reaches the click
            // handler.
            t.message
        }
    }

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_turn_on_message_push, null, false)
        // As in the other dialogs, missingId names the next view to check, so the exception
        // reports the first of the six required views that was not found.
        var missingId = R.id.cl_content
        val clContent = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_content)
        if (clContent != null) {
            missingId = R.id.iv_close
            val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_close)
            if (ivClose != null) {
                missingId = R.id.iv_icon
                val ivIcon = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_icon)
                if (ivIcon != null) {
                    missingId = R.id.tv_des
                    val tvDes = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_des)
                    if (tvDes != null) {
                        missingId = R.id.tv_title
                        val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_title)
                        if (tvTitle != null) {
                            missingId = R.id.tv_turn_on
                            val tvTurnOn = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_turn_on)
                            if (tvTurnOn != null) {
                                return TurnOnMessagePushBinding.bind(view)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any dismissal that did not pass through a path setting turnedOn, such as a back press,
        // is logged under the same event name the close icon uses.
        if (!turnedOn) {
            UpEventUtils.logSubBehavior("TurnOn_MessagePush_Close_Click", "From", from)
        }
    }

}
