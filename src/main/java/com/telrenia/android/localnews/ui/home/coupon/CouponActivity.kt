/*
 * Opens a coupon screen whose content setup is empty, and on init shows an update dialog built
 * from a cached force-update version, if one can be read. The companion start is the way other
 * activities launch it.
 */
package com.telrenia.android.localnews.ui.home.coupon

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.dialog.UpdateDialog
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.kr.databinding.ActivityCouponBinding
import com.telrenia.android.localnews.network.rsp.UpdateVersion
import com.tencent.mmkv.MMKV
import db.GsonHolder

class CouponActivity : BaseBindingActivity<ViewBinding>() {
    override fun init() {
        // A read error leaves json empty, and any parse exception makes updateVersion null, so the
        // dialog is shown only when the cached JSON yields an object.
        val updateVersion = try {
            var json = ""
            try {
                val value = MMKV.defaultMMKV().decodeString("key_force_update_version")
                if (value != null) {
                    json = value
                }
            } catch (e: Exception) {
                e.toString()
            }
            GsonHolder.getGson().fromJson(json, UpdateVersion::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        if (updateVersion != null) {
            UpdateDialog.newInstance(updateVersion).showFragment(supportFragmentManager)
        }
    }

    override fun createBinding(parent: ViewGroup?): ViewBinding {
        return ActivityCouponBinding.inflate(layoutInflater, parent, false)
    }

    override fun usesToolbar(): Boolean {
        return false
    }

    override fun setupContent() {
    }

    companion object {
        fun start(from: Activity?) {
            // A null caller makes start do nothing.
            if (from == null) return
            val starter = Intent(from, CouponActivity::class.java)
            from?.startActivity(starter)
        }
    }
}
