/*
 * Removes in-list prompts asking the user to turn on notifications once notifications become
 * enabled, and opens the system's per-app notification settings screen. When a fragment is given,
 * the constructor wires three triggers that all end in removeHintNotices: the settings-screen
 * result callback, every resume of the fragment, and a DetailNoticeHideEvent on the event bus.
 * Because registerForActivityResult must be called before the fragment is created, the manager has
 * to be built during the fragment's setup. Without a fragment or adapter every method returns
 * without effect.
 */
package com.telrenia.android.localnews.notice

import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.core.eventbus.DetailNoticeHideEvent
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.ParagraphModel
import app.eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers

class NoticeManager<T>(
    val fragment: Fragment?,
    val adapter: ListAdapter<T, RecyclerView.ViewHolder>?,
    from: String,
    onNotificationStateChanged: (() -> Unit)? = null,
) {
    /**
     * Stays null when no fragment is passed, in which case openNotificationSettings does nothing.
     */
    var settingsLauncher: ActivityResultLauncher<Intent>? = null

    init {
        fragment?.let {
            // The result code is ignored; on return from the settings screen the system state is
            // read again, and hints are cleared only if notifications are now enabled and the
            // fragment still has a context.
            settingsLauncher =
                it.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
                    if (fragment.context != null && NotificationUtils.areNotificationsEnabled()) {
                        removeHintNotices()
                    }
                }
        }
        fragment?.lifecycle?.addObserver(object : LifecycleEventObserver {

            // Notification state seen on the previous resume
            private var lastEnabled: Boolean? = null

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    if (fragment?.context != null) {
                        val enabled = NotificationUtils.areNotificationsEnabled()
                        if (enabled) {
                            removeHintNotices()
                        }
                        // The callback fires only when an earlier resume was recorded and the
                        // state differs from it, so the first resume just stores the value. For
                        // example, false on one resume and true on the next invokes it, while null
                        // then true does not.
                        this.lastEnabled?.takeIf { it != enabled }?.let {
                            onNotificationStateChanged?.invoke()
                        }
                        this.lastEnabled = enabled
                    }
                }
            }
        })

        // Subscribes only if the fragment is already attached to an activity at construction time,
        // with the fragment passed as the owner of the subscription.
        fragment?.takeIf { it.activity != null }?.let {

            EventBusHolder.get()?.observe(it,
                DetailNoticeHideEvent::class.java.name,
                Dispatchers.Main.immediate,
                false) { _: DetailNoticeHideEvent ->
                removeHintNotices()
            }
        }
    }

    /**
     * Returns early unless both fragment and adapter exist and the fragment is added, so list
     * changes never reach a detached fragment.
     */
    fun removeHintNotices() {
        val fragment = fragment ?: return
        val adapter = adapter ?: return
        if (!fragment.isAdded) {
            return
        }
        // Filters out every HintNoticeItem and RecommendNewsNotice entry and keeps all other items
        // in their original order.
        if (adapter.itemCount > 0) {
            val finalList = adapter.currentList
            val updateList = finalList.toMutableList()
            val keepItems = ArrayList<T>()
            updateList.forEach { item ->
                if (item !is NewsModel.HintNoticeItem
                    && item !is ParagraphModel.RecommendNewsNotice
                ) {
                    keepItems.add(item)
                }
            }
            // Submits only when something was removed, so an unchanged list causes no diff pass.
            // For example, 10 items with 2 hints give 8 kept items, and those 8 are submitted.
            if (updateList.size != keepItems.size) {
                adapter.submitList(keepItems)
            }
        }
    }

    fun openNotificationSettings() {
        val context = fragment?.activity ?: return
        val launcher = settingsLauncher ?: return
        // From API 26 the documented package extra is used; older versions receive the package
        // name and uid under the plain "app_package" and "app_uid" keys.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            }
        } else {
            Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra("app_package", context.packageName)
                putExtra("app_uid", context.applicationInfo.uid)
            }
        }
        launcher.launch(intent)
    }
}
