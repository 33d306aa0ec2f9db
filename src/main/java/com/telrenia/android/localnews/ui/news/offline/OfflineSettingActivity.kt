/*
 * Settings screen for offline news. init loads three values from MMKV into two switches and a
 * radio group, and setupContent attaches shared listener instances to those controls and gives the
 * download button a click handler. createBinding inflates the layout and fails at once, naming the
 * first view it cannot find. Both init and setupContent read binding, so they depend on
 * createBinding having produced it. The bottom bar is hidden while OfflineNewsService reports a
 * download in progress, and it is shown again when an OfflineEvent with state 2 arrives.
 */
package com.telrenia.android.localnews.ui.news.offline

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.telrenia.android.localnews.core.eventbus.OfflineEvent
import com.telrenia.android.localnews.kr.R
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick

import app.ui.base.BaseBindingActivity

import app.eventbus.EventBus

import app.offline.AutoDeleteAfterReadListener
import app.offline.AutoDownloadWifiListener
import app.offline.DownloadCountListener

import com.telrenia.android.localnews.kr.databinding.ActivityOfflineSettingBinding

class OfflineSettingActivity : BaseBindingActivity<ActivityOfflineSettingBinding>() {

    override fun init() {
        setToolbarTitle(getString(R.string.App_Menu_Offline_Setting))
        UpEventUtils.logEvent2("Sum_OffLineNews_SettingDetail_Show")
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE

        // The bottom download bar is hidden while a download is already running, and
        // offlineEventRun in setupContent is what shows it again.
        if (OfflineNewsService.isDownloading) {
            binding.viewBottom.visibility = View.GONE
        }
        // A missing key gives false, and any exception from MMKV is caught and also gives false.
        binding.swWifi.isChecked = try {
            MMKV.defaultMMKV().decodeBool("auto_down_load_wifi_key", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        // A missing key gives true here, but a read that throws gives false.
        binding.swRead.isChecked = try {
            MMKV.defaultMMKV().decodeBool("auto_del_after_read_key", true)
        } catch (e: Exception) {
            e.toString()
            false
        }
        // The stored count picks the radio button. 20, 40 and 80 select their own buttons, and any
        // other value selects 60, including the default 60 and unexpected values such as 50.
        when (
            try {
                MMKV.defaultMMKV().decodeInt("count_download_key", 60)
            } catch (e: Exception) {
                e.toString()
                60
            }
        ) {
            20 -> binding.radioGroup.check(R.id.rb_20)
            40 -> binding.radioGroup.check(R.id.rb_40)
            80 -> binding.radioGroup.check(R.id.rb_80)
            else -> binding.radioGroup.check(R.id.rb_60)
        }
    }

    /**
     * Inflates with attachToRoot set to false, so the view is returned unattached and group only
     * supplies layout parameters.
     */
    override fun createBinding(group: ViewGroup?): ActivityOfflineSettingBinding {
        val view = layoutInflater.inflate(R.layout.activity_offline_setting, group, false)
        // Every required child must be present; the first missing id is reported
        val missingId = run {
            val btnDownload = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.btn_download)
                ?: return@run R.id.btn_download
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl)
                ?: return@run R.id.cl
            val line = ViewBindings.findChildViewById<View>(view, R.id.line)
                ?: return@run R.id.line
            val line1 = ViewBindings.findChildViewById<View>(view, com.telrenia.android.localnews.kr.R.id.line1)
                ?: return@run com.telrenia.android.localnews.kr.R.id.line1
            val line2 = ViewBindings.findChildViewById<View>(view, R.id.line2)
                ?: return@run R.id.line2
            val line3 = ViewBindings.findChildViewById<View>(view, com.telrenia.android.localnews.kr.R.id.line3)
                ?: return@run com.telrenia.android.localnews.kr.R.id.line3
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_wifi)
                ?: return@run R.id.ll_wifi
            val radioGroup = ViewBindings.findChildViewById<RadioGroup>(view, R.id.radio_group)
                ?: return@run R.id.radio_group
            ViewBindings.findChildViewById<RadioButton>(view, R.id.rb_20)
                ?: return@run R.id.rb_20
            ViewBindings.findChildViewById<RadioButton>(view, R.id.rb_40)
                ?: return@run R.id.rb_40
            ViewBindings.findChildViewById<RadioButton>(view, R.id.rb_60)
                ?: return@run R.id.rb_60
            ViewBindings.findChildViewById<RadioButton>(view, R.id.rb_80)
                ?: return@run R.id.rb_80
            val swRead = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.sw_read)
                ?: return@run R.id.sw_read
            val swWifi = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.sw_wifi)
                ?: return@run R.id.sw_wifi
            ViewBindings.findChildViewById<TextView>(view, R.id.tv_download)
                ?: return@run R.id.tv_download
            ViewBindings.findChildViewById<TextView>(view, R.id.tv_read)
                ?: return@run R.id.tv_read
            ViewBindings.findChildViewById<TextView>(view, R.id.tv_wifi)
                ?: return@run R.id.tv_wifi
            val viewBottom = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.view_bottom)
                ?: return@run R.id.view_bottom
            // This is a non-local return. Reaching it means every lookup succeeded, so
            // createBinding returns the binding and the code after run never executes.
            return ActivityOfflineSettingBinding.bind(view)
        }
        // getResourceName turns the numeric id into its package:type/name form for the exception
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupContent() {
        binding.apply {
            // These listeners are singleton INSTANCE objects, so every opening of this screen uses
            // the same objects.
            swWifi.setOnCheckedChangeListener(AutoDownloadWifiListener.INSTANCE)
            swRead.setOnCheckedChangeListener(AutoDeleteAfterReadListener.INSTANCE)
            radioGroup.setOnCheckedChangeListener(DownloadCountListener.INSTANCE)
            // Each click logs the event and then launches OfflineSettingFinishCoroutine, with this
            // activity passed in, on a newly created MainScope that runs on the main thread.
            btnDownload.setOnDebouncedClick {
                UpEventUtils.logEvent2("Sum_OffLineNews_Download_Click")
                MainScope().launch {
                    OfflineSettingFinishCoroutine(this@OfflineSettingActivity).run()
                }
            }
        }

        // This is a local function so the subscription lambda can reach binding. Only state 2
        // changes the UI, and every other state is ignored.
        fun offlineEventRun(eventData: OfflineEvent) {
            if (eventData.state == 2) {
                binding.viewBottom.visibility = View.VISIBLE
            }
        }
        // Subscribes this activity under OfflineEvent's class name on Dispatchers.Main.immediate.
        // The handler therefore touches views on the main thread, and it runs at once if the event
        // is already posted there. The payload is cast to OfflineEvent without a check.
        EventBus.getDefault()?.apply { subscribe<Any>(this@OfflineSettingActivity, OfflineEvent::class.java.name, Dispatchers.Main.immediate, false) { offlineEventRun(it as OfflineEvent) } }
    }

    companion object {

        const val DEFAULT_INT = 0
    }
}
