/*
 * Shows one row per permission (notification, location, auto-start, media images and full-screen
 * notice) and turns taps on each row into a settings screen, a runtime request or a guide. The
 * result launchers are created in init; each tap handler uses a safe call, so a launcher that is
 * still null skips the launch. onResume reads every state again, so a change made on a system
 * screen appears when the user comes back. The auto-start row reflects a stored flag rather than a
 * system query and is also redrawn when a fragment result arrives under the check dialog's request
 * key. The full-screen notice switch is driven by its own stored flag and NoticeToggleListener.
 */
package com.telrenia.android.localnews.ui.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import app.callback.LocationPermissionResultCallback
import app.callback.NotificationSettingsResultCallback
import com.telrenia.android.localnews.kr.databinding.PermissionDialogBinding
import com.telrenia.android.localnews.kr.databinding.PermissionManagerBinding
import app.dialog.PermissionUserCheckDialog
import app.eventbus.EventBus as EventBusCore
import app.eventbus.EventBusHolder
import app.home.NoticeToggleListener
import app.location.CityLocator
import com.hjq.permissions.XXPermissions
import app.ui.base.BaseBindingActivity
import app.util3.AutoStartGuideFlow
import app.util3.AutoStartGuideFlowB
import app.util3.DeviceUtils
import app.util3.PermissionHelper
import app.util3.UpEventUtils
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.core.eventbus.AllPermissionOpenEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.settings.guide.autostart.HWAutoStartGuideActivity
import com.telrenia.android.localnews.ui.settings.guide.autostart.OppoAutoStartGuideActivity
import com.telrenia.android.localnews.widget.PermissionMenuItemView
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PermissionManagerActivity : BaseBindingActivity<PermissionManagerBinding>() {

    /**
     * All four launchers stay null until init assigns them.
     */
    var notificationSettingsLauncher: ActivityResultLauncher<Intent>? = null
    var autoStartLauncher: ActivityResultLauncher<Intent>? = null
    var locationPermissionLauncher: ActivityResultLauncher<String>? = null
    var mediaSettingsLauncher: ActivityResultLauncher<Intent>? = null

    override fun createBinding(parent: ViewGroup?): PermissionManagerBinding {
        val view = layoutInflater.inflate(R.layout.activity_permission_manager, parent, false)
        // Same pattern as the other binding: id tracks the lookup in progress, so the exception
        // below can name the first missing row.
        var id = R.id.permission_albums
        // Stops at the first missing view; its id is reported below.
        run bind@{
            val permissionAlbums = ViewBindings.findChildViewById<PermissionMenuItemView>(view, id) ?: return@bind
            id = R.id.permission_auto_start
            val permissionAutoStart = ViewBindings.findChildViewById<PermissionMenuItemView>(view, id) ?: return@bind
            id = R.id.permission_full_screen_notice
            val permissionFullScreenNotice =
                ViewBindings.findChildViewById<PermissionMenuItemView>(view, id) ?: return@bind
            id = R.id.permission_location
            val permissionLocation = ViewBindings.findChildViewById<PermissionMenuItemView>(view, id) ?: return@bind
            id = R.id.permission_notification
            val permissionNotification =
                ViewBindings.findChildViewById<PermissionMenuItemView>(view, id) ?: return@bind
            return PermissionManagerBinding.bind(view)
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun init() {
        // The result is handed to NotificationSettingsResultCallback; the row itself is redrawn
        // again in onResume.
        notificationSettingsLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                NotificationSettingsResultCallback(this)
            )
        autoStartLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { /* onResume redraws the row */ }
        // The RequestPermission contract passes the grant result for a single permission string to
        // LocationPermissionResultCallback.
        locationPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                LocationPermissionResultCallback(this)
            )
        mediaSettingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { refreshMediaPermission() }
    }

    /**
     * Every return from a system settings screen passes through here, so all four rows match the
     * current state even when the launcher callbacks do not redraw them.
     */
    override fun onResume() {
        super.onResume()
        refreshNotificationState()
        refreshLocationState()
        refreshAutoStartState()
        refreshMediaPermission()
    }

    override fun setupContent() {
        setToolbarTitle(getString(R.string.App_PermissionManagement_Necessary))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        // A fragment result with this key redraws only the auto-start row; the listener is bound
        // to this activity's lifecycle.
        supportFragmentManager.setFragmentResultListener(
            "permission_user_check_request_key",
            this
        ) { _, _ -> refreshAutoStartState() }

        // Only a change to checked opens a settings screen; a change to unchecked is ignored.
        binding.permissionNotification.setOnSelectionListener { _, checked ->
            if (checked) {
                UpEventUtils.logSubBehavior("AllowNotice_Permission_Click", "location", "PermissionManage")
                // From API 26 the public action and EXTRA_APP_PACKAGE are used; older versions get
                // the literal action string with the app_package and app_uid extras.
                val intent = if (Build.VERSION.SDK_INT >= 26) {
                    Intent().apply {
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    }
                } else {
                    Intent().apply {
                        action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        putExtra("app_package", packageName)
                        putExtra("app_uid", applicationInfo.uid)
                    }
                }
                notificationSettingsLauncher?.launch(intent)
            }
        }

        binding.permissionLocation.setOnSelectionListener { _, checked ->
            if (checked) {
                UpEventUtils.logSubBehavior("Location_Permission_Click", "location", "PermissionManage")
                locationPermissionLauncher?.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }

        binding.permissionAutoStart.setOnSelectionListener { _, _ ->
            val launcher = autoStartLauncher
            if (DeviceUtils.isXiaomi()) {
                try {
                    PermissionHelper.brand = "MI"
                    // If building or launching the brand intent throws, the app details screen is
                    // launched instead.
                    launcher?.launch(PermissionHelper.miuiAutoStartIntent())
                } catch (e: Exception) {
                    launcher?.launch(PermissionHelper.appDetailsIntent(this))
                }
                // The guide flow runs on the IO dispatcher within the lifecycle scope, alongside
                // the settings screen that was just launched.
                lifecycleScope.launch(Dispatchers.IO) {
                    AutoStartGuideFlow.openAutoStartSettingsAndGuide(this@PermissionManagerActivity, "PermissionManage")
                }
            } else if (DeviceUtils.isHuaweiOrHonor()) {
                PermissionHelper.brand = "HUAWEI"
                // The brand is read back right after it is set, so the extra carries the value
                // just assigned.
                val brand = PermissionHelper.brand
                val intent = Intent(this, HWAutoStartGuideActivity::class.java)
                intent.putExtra("intent_from", "PermissionManage")
                intent.putExtra("intent_brand", brand)
                startActivity(intent)
            } else if (DeviceUtils.isVivo()) {
                PermissionHelper.brand = "VIVO"
                // With a null launcher no settings screen opens, but the guide flow below still
                // starts.
                if (launcher != null) {
                    try {
                        launcher.launch(PermissionHelper.vivoAutoStartIntent(this))
                    } catch (e: Exception) {
                        launcher.launch(PermissionHelper.appDetailsIntent(this))
                    }
                }
                lifecycleScope.launch(Dispatchers.IO) {
                    AutoStartGuideFlowB.openAutoStartSettingsAndGuide(this@PermissionManagerActivity, "PermissionManage")
                }
            } else if (DeviceUtils.isOppo()) {
                PermissionHelper.brand = "OPPO"
                startActivity(Intent(this, OppoAutoStartGuideActivity::class.java))
            }
            val sysVersion = Build.VERSION.RELEASE
            UpEventUtils.logBehavior(
                "AutoStart_Permission_Click", "location", "PermissionManage",
                "Brand", PermissionHelper.brand, "SysVersion", sysVersion
            )
            // The check dialog is shown after every tap on this row, whichever branch ran,
            // including when none matched.
            val dialog: BaseDialogFragment<PermissionDialogBinding> = PermissionUserCheckDialog()
            dialog.show(supportFragmentManager, "check")
            UpEventUtils.logBehavior(
                "AutoStart_Permission_Confirm_Show", "location", "PermissionManage",
                "Brand", PermissionHelper.brand, "SysVersion", sysVersion
            )
        }

        binding.permissionAlbums.setOnSelectionListener { _, _ ->
            XXPermissions.with(this).permission(Manifest.permission.READ_MEDIA_IMAGES)
                .request(PermissionResultHandler(this@PermissionManagerActivity))
        }

        // The stored setting is shown before the listener is attached, so no dialog opens.
        binding.permissionFullScreenNotice.binding.switchCompat.isChecked =
            MMKV.defaultMMKV().decodeBool("switch_full_screen_notice", false)
        // Attached only after the stored state is applied, so setting that initial state does not
        // reach the listener.
        binding.permissionFullScreenNotice.setOnCheckedChangeListener(NoticeToggleListener(this, 1))
    }

    /**
     * Posts AllPermissionOpenEvent only when both location and auto-start report as enabled, and
     * skips the post when EventBusHolder yields null. The event is keyed by its class name on
     * channel(false). The location log fires whenever location is granted. A city lookup follows
     * unless manual location is on, and the method ends by redrawing the location row.
     */
    fun refreshPermissionStates() {
        if (PermissionHelper.hasLocationPermission(this)) {
            if (PermissionHelper.isAutoStartEnabled(this)) {
                val event = AllPermissionOpenEvent()
                val eventBus = EventBusHolder.get() as EventBusCore?
                if (eventBus != null) {
                    val name = AllPermissionOpenEvent::class.java.name
                    eventBus.channel(false).post(name, event)
                }
            }
            UpEventUtils.logSubBehavior("Location_Permission_Opened", "location", "PermissionManage")
        }
        if (!CityLocator.isManualLocationEnabled()) {
            CityLocator.requestCity(this)
        }
        refreshLocationState()
    }

    fun refreshMediaPermission() {
        // This string is the value of Manifest.permission.READ_MEDIA_IMAGES, the same permission
        // the album row requests.
        val enabled = XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES")
        binding.permissionAlbums.applyCheckedState(enabled)
    }

    fun refreshAutoStartState() {
        val isMiui = DeviceUtils.isXiaomi()
        var autoStartEnabled = false
        // The row is shown only when one of the four brand checks passes; on any other device it
        // is hidden and its state is not read.
        val shouldShowAutoStart = isMiui || DeviceUtils.isVivo() || DeviceUtils.isOppo() || DeviceUtils.isHuaweiOrHonor()
        if (shouldShowAutoStart) {
            binding.permissionAutoStart.visibility = View.VISIBLE
            try {
                // The row shows this stored flag rather than a system setting, and reads false
                // when the key is missing or the read throws.
                autoStartEnabled = MMKV.defaultMMKV().decodeBool("auto_start_switch", false)
            } catch (e: Exception) {
                e.toString()
            }
            binding.permissionAutoStart.applyCheckedState(autoStartEnabled)
        } else {
            binding.permissionAutoStart.visibility = View.GONE
        }
    }

    fun refreshLocationState() {
        // Only fine location counts, so an app with just the coarse grant shows this row as
        // unchecked.
        val enabled = ContextCompat.checkSelfPermission(
            this,
            "android.permission.ACCESS_FINE_LOCATION"
        ) == PackageManager.PERMISSION_GRANTED
        binding.permissionLocation.applyCheckedState(enabled)
    }

    fun refreshNotificationState() {
        // The row shows the app-level switch from NotificationUtils.
        val enabled = NotificationUtils.areNotificationsEnabled()
        binding.permissionNotification.applyCheckedState(enabled)
    }

    companion object
}
