package com.telrenia.android.localnews.ui.settings

import android.view.ViewGroup
import app.eventbus.EventBusHolder
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.core.eventbus.BrowserModeChangeEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivityBrowserModeBinding
import com.tencent.mmkv.MMKV

/**
 * The reading-mode setting (Me tab, article menu). It stores browser_mode_key_jp, which the news
 * lists read on every row: 1 small rows with thin dividers (the default), 2 compact rows, 3 large
 * rows with their cover. A change is posted as BrowserModeChangeEvent so open lists redraw.
 */
class BrowserModeActivity : BaseBindingActivity<ActivityBrowserModeBinding>() {

    override fun createBinding(container: ViewGroup?): ActivityBrowserModeBinding =
        ActivityBrowserModeBinding.inflate(layoutInflater, container, false)

    override fun init() {
        setToolbarTitle(getString(R.string.App_Browser_Mode_Title))
    }

    override fun setupContent() {
        val mode = try {
            MMKV.defaultMMKV().decodeInt(KEY_MODE, MODE_SMALL)
        } catch (e: Exception) {
            MODE_SMALL
        }
        binding.modeGroup.check(
            when (mode) {
                MODE_SMALL -> R.id.mode_small
                MODE_COMPACT -> R.id.mode_compact
                else -> R.id.mode_large
            }
        )
        // Set after the stored mode is shown, so showing it posts nothing.
        binding.modeGroup.setOnCheckedChangeListener { _, checkedId ->
            val newMode = when (checkedId) {
                R.id.mode_small -> MODE_SMALL
                R.id.mode_compact -> MODE_COMPACT
                else -> MODE_LARGE
            }
            try {
                MMKV.defaultMMKV().encode(KEY_MODE, newMode)
            } catch (e: Exception) {
                e.toString()
            }
            EventBusHolder.get()?.channel(false)
                ?.post(BrowserModeChangeEvent::class.java.name, BrowserModeChangeEvent())
        }
    }

    companion object {
        private const val KEY_MODE = "browser_mode_key_jp"
        private const val MODE_SMALL = 1
        private const val MODE_COMPACT = 2
        private const val MODE_LARGE = 3
    }
}
