package com.telrenia.android.localnews.ui.settings

import android.view.View
import android.view.ViewGroup
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.core.eventbus.BrowserModeChangeEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivityBrowserModeBinding
import com.tencent.mmkv.MMKV

/**
 * Browser mode (Me tab): the list and article style stored under "browser_mode_key_jp", 1 (the
 * default) or 2, which the feeds and article pages read. A change is stored and announced with a
 * BrowserModeChangeEvent so open lists redraw.
 */
class BrowserModeActivity : BaseBindingActivity<ActivityBrowserModeBinding>() {

    override fun createBinding(container: ViewGroup?): ActivityBrowserModeBinding =
        ActivityBrowserModeBinding.inflate(layoutInflater, container, false)

    override fun init() {
        setToolbarTitle(getString(R.string.menu_browser))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        val mode = try {
            MMKV.defaultMMKV().decodeInt("browser_mode_key_jp", 1)
        } catch (e: Exception) {
            1
        }
        binding.browserModeGroup.check(if (mode == 2) R.id.rb_browser_mode_saver else R.id.rb_browser_mode_standard)
    }

    override fun setupContent() {
        binding.browserModeGroup.setOnCheckedChangeListener { _, checkedId ->
            val mode = if (checkedId == R.id.rb_browser_mode_saver) 2 else 1
            try {
                MMKV.defaultMMKV().encode("browser_mode_key_jp", mode)
            } catch (e: Exception) {
                e.toString()
            }
            (EventBusHolder.get() as EventBus?)?.channel(false)?.post(BrowserModeChangeEvent::class.java.name, BrowserModeChangeEvent())
        }
    }
}
