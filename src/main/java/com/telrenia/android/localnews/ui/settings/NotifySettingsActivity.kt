/*
 * Lets the user pick one of two styles for the resident notification and keeps the choice in MMKV
 * under key_resident_notify_style, with 1 for the news style and 2 for the function style. Each
 * style card's click handler stores its value, redraws the two check marks with refreshStyleViews,
 * and calls notifyResidentRefresh. When notifications are enabled, that call resets the stored
 * last show time, sends the refresh broadcast and starts SwitchNotifyCoroutine. The layout is
 * checked view by view before binding, and init starts NotifyStyleInitJob in the activity's
 * lifecycle scope.
 */
package com.telrenia.android.localnews.ui.settings

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.telrenia.android.localnews.kr.databinding.NotifySettingsBinding
import app.news.repository.NewsRepository
import app.settings2.NotifyStyleInitJob
import app.settings2.SwitchNotifyCoroutine
import app.ui.base.BaseBindingActivity
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import com.blankj.utilcode.util.NotificationUtils
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

class NotifySettingsActivity : BaseBindingActivity<NotifySettingsBinding>() {

    /**
     * Built when the activity object is constructed, from the database instance obtained through
     * the application singleton, so it exists before any lifecycle callback runs.
     */
    val newsRepository =
        NewsRepository(NewsDb.getInstance(NewsApplication.INSTANCE))

    override fun finish() {
        // The transition is set after super.finish so that closing plays translate_out_activity as
        // the exit animation; the 0 means no enter animation for the screen below.
        super.finish()
        overridePendingTransition(0, R.anim.translate_out_activity)
    }

    override fun createBinding(parent: ViewGroup?): NotifySettingsBinding {
        val view = layoutInflater.inflate(R.layout.activity_resident_notify_settings, parent, false)
        // Before each lookup, id is set to the view about to be searched, so when a lookup comes
        // back null it still names the view that was not found.
        var id = R.id.card_function_style
        // Stops at the first missing view; its id is reported below.
        run bind@{
            val cardFunctionStyle = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.card_news_style
            val cardNewsStyle = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = com.telrenia.android.localnews.kr.R.id.icon
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.iv_check1
            val ivCheck1 = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.iv_check2
            val ivCheck2 = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.iv_icon
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.iv_local_news
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.iv_news
            val ivNews = ViewBindings.findChildViewById<ShapeableImageView>(view, id) ?: return@bind
            id = R.id.iv_refresh
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.iv_service
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.iv_type
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.iv_weather
            val ivWeather = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = com.telrenia.android.localnews.kr.R.id.line1
            val line1 = ViewBindings.findChildViewById<View>(view, id) ?: return@bind
            id = R.id.line2
            val line2 = ViewBindings.findChildViewById<View>(view, id) ?: return@bind
            id = R.id.resident_notification_64
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.tv_app_name
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_city
            val tvCity = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_date
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_function_style
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_news_style
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_temperature
            val tvTemperature = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_title
            val tvTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            // This return leaves createBinding directly and is reached only when every lookup
            // above found its view; bind then builds the typed binding from the same inflated
            // view.
            return NotifySettingsBinding.bind(view)
        }
        // These lines run only after a return@bind, so id holds the resource of the first view
        // that was missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun init() {
        // The job runs in lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch { NotifyStyleInitJob(this, this@NotifySettingsActivity)() }
    }

    override fun setupContent() {
        setToolbarTitle(getString(R.string.App_Notificaiton))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE

        // The value is written before refreshStyleViews reads it back, so the check marks follow
        // the card that was just tapped.
        binding.cardNewsStyle.setOnDebouncedClick {
            UpEventUtils.logSubBehavior("Me_Notification_ChangeSuccess", "Style", "NEWS")
            try {
                // If the write throws, the exception is dropped and the redraw below shows
                // whatever value is still stored.
                MMKV.defaultMMKV().encode("key_resident_notify_style", 1)
            } catch (e: Exception) {
                e.toString()
            }
            refreshStyleViews()
            notifyResidentRefresh()
        }
        binding.cardFunctionStyle.setOnDebouncedClick {
            UpEventUtils.logSubBehavior("Me_Notification_ChangeSuccess", "Style", "Function")
            try {
                MMKV.defaultMMKV().encode("key_resident_notify_style", 2)
            } catch (e: Exception) {
                e.toString()
            }
            refreshStyleViews()
            notifyResidentRefresh()
        }
    }

    // Style 1 is the news style, any other value the function style.
    fun refreshStyleViews() {
        // Both a missing key and a failed read give 1, so the news card shows as selected by
        // default; a stored 2 (or any value other than 1) checks ivCheck2 instead.
        val style = try {
            MMKV.defaultMMKV().decodeInt("key_resident_notify_style", 1)
        } catch (e: Exception) {
            e.toString()
            1
        }
        if (style == 1) {
            binding.ivCheck1.setImageResource(R.drawable.check_adopt)
            binding.ivCheck2.setImageResource(R.drawable.check_adopt_normal)
        } else {
            binding.ivCheck2.setImageResource(R.drawable.check_adopt)
            binding.ivCheck1.setImageResource(R.drawable.check_adopt_normal)
        }
    }

    /**
     * Does nothing while notifications are disabled for the app; otherwise the last show time is
     * set to 0 before the broadcast is sent.
     */
    fun notifyResidentRefresh() {
        if (NotificationUtils.areNotificationsEnabled()) {
            try {
                MMKV.defaultMMKV().encode("last_resident_push_show_time", 0L)
            } catch (e: Exception) {
                e.toString()
            }
            NewsApplication.INSTANCE.sendBroadcast(Intent("com.telrenia.android.localnews.kr.resident.refresh"))
            // The coroutine is tied to this activity's lifecycle scope and is cancelled if the
            // activity is destroyed.
            lifecycleScope.launch { SwitchNotifyCoroutine(this@NotifySettingsActivity) }
        }
    }

    companion object
}
