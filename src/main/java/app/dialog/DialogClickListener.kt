/*
 * Performs one of four click actions chosen by the integer type, and casts target to the class
 * that action needs. Type 0 closes the permission check dialog with a positive result. Type 1
 * retries a media search or opens wireless settings. Type 2 finishes the push screen. Any other
 * type turns on a switch in the permission manager. Each type has to be paired with its target
 * class, or the cast fails on click.
 */
package app.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import app.push.NormalPushActivity
import app.search.MediaSearchFragment
import com.telrenia.android.localnews.ui.settings.PermissionManagerActivity
import com.tencent.mmkv.MMKV

/**
 * Click listener shared by several screens; [type] selects the action performed on [target].
 *
 * @see MediaSearchFragment
 * @see NormalPushActivity
 * @see PermissionUserCheckDialog
 * @see PermissionManagerActivity
 */
class DialogClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            AUTO_START_CLICK_TYPE -> {
                val dialog = target as PermissionUserCheckDialog
                try {
                    // The flag is written before the result is sent; a storage failure is
                    // swallowed and the result is still delivered.
                    MMKV.defaultMMKV().encode("auto_start_switch", true)
                } catch (e: Exception) {
                    e.toString()
                }
                val bundle = Bundle()
                bundle.putBoolean("permission_switch", true)
                // A listener registered under this request key receives permission_switch true,
                // and then the dialog closes.
                dialog.setFragmentResult("permission_user_check_request_key", bundle)
                dialog.dismiss()
            }

            MEDIA_SEARCH_NETWORK_CLICK_TYPE -> {
                val fragment = target as MediaSearchFragment
                // The tag must be a non-null Boolean. True runs the media search for the current
                // keyword again; false opens wireless settings.
                if (v.tag as Boolean) {
                    fragment.getViewModel().getSearchMedias()
                } else {
                    val context = fragment.requireContext()
                    val intent = Intent("android.settings.WIRELESS_SETTINGS")
                    // The intent starts only if some activity resolves it; otherwise the click
                    // does nothing.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            }

            BASE_PUSH_ACTIVITY_OPEN_HOME_CLICK_TYPE -> (target as NormalPushActivity).animateOutAndFinish(0)

            else -> {
                // Every type other than 0, 1 and 2 reaches this branch and expects a
                // PermissionManagerActivity.
                val activity = target as PermissionManagerActivity
                // If the switch was off, setting isChecked runs its change listener, the same as
                // when the user turns it on.
                activity.binding.permissionFullScreenNotice.binding.switchCompat.isChecked = true
            }
        }
    }

    companion object {
        private const val AUTO_START_CLICK_TYPE = 0
        private const val MEDIA_SEARCH_NETWORK_CLICK_TYPE = 1
        private const val BASE_PUSH_ACTIVITY_OPEN_HOME_CLICK_TYPE = 2
    }
}
