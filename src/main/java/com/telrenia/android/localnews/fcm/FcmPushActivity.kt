/*
 * Shows a push message as a banner window pinned to the top of the screen, filled from the
 * launching intent's "imgUrl", "title" and "content" extras. onCreate sets up the window before
 * setContentView, binds the extras to the views and loads the image through Glide. It then gives
 * the intent to a PushExtrasCallback, which is set as the root layout's swipe-back listener.
 * finish swaps in its own exit animation.
 */
package com.telrenia.android.localnews.fcm

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.widget.SwipeBackLayout
import com.telrenia.android.localnews.GlideApp
import app.push4.PushExtrasCallback
import app.util.DisplayUtils

class FcmPushActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val lp = window.attributes
        lp.gravity = Gravity.TOP
        // The window fills the width but is only as tall as its content, so with top gravity it
        // sits as a strip across the top.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.attributes = lp
        // Touches outside this window go on to the windows behind it, so the screen underneath
        // stays usable.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        setContentView(R.layout.activity_fcm_push)
        intent?.let { intent ->
            val imgUrl = intent.getStringExtra("imgUrl")
            val title = intent.getStringExtra("title")
            val content = intent.getStringExtra("content")

            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<TextView>(R.id.tv_content).text = content
            // The same drawable serves as the placeholder while loading and as the image on
            // failure.
            GlideApp.with(this).load(imgUrl).placeholder(R.drawable.small_news_loading).error(R.drawable.small_news_loading).into(findViewById<ImageView>(R.id.iv_news))
            findViewById<SwipeBackLayout>(R.id.root_swipe_back_layout).let { itRootLayout ->
                itRootLayout.layoutParams.width = DisplayUtils.getScreenWidth()
                itRootLayout.setSwipeBackListener(
                    PushExtrasCallback(
                        this, itRootLayout,
                        intent
                    )
                )
            }
        }

    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit uses translate_out_activity, with no enter
        // animation (0) for the screen underneath.
        overridePendingTransition(0, R.anim.translate_out_activity)
    }
}
