/*
 * Sets up the floating TTS control's dialog for the detail activity. When TtsManager returns a
 * control, the dialog becomes cancelable, and its logo, close and speak icons get click listeners.
 * The control is then attached to the activity. Nothing happens when TtsManager returns null.
 */
package com.telrenia.android.localnews.ui.news.detail

import android.widget.ImageView
import com.telrenia.android.localnews.kr.R
import app.newsdetail.ListenCloseClickListener
import app.newsdetail.ListenMenuClickListener
import app.newsdetail.OpenPlayerClickListener
import app.tts.TtsManager
import com.petterp.floatingx.imp.FxAppControlImpl

class IconClickCoroutine(
    val activity: NewsDetailActivity
) {
    fun run() {
        // Set icon click listeners on the dialog
         (TtsManager.getTts() as FxAppControlImpl?)?.apply tts@{
            // With no dialog, the listener setup is skipped, but attach still runs.
            getDialog()?.apply {
                setCancelable(true)
                findViewById<ImageView>(R.id.iv_logo)?.setOnClickListener(
                    ListenMenuClickListener(this, this@tts)
                )
                findViewById<ImageView>(R.id.action_close)?.setOnClickListener(
                    ListenCloseClickListener(activity, this@tts)
                )
                findViewById<ImageView>(R.id.action_speek)?.setOnClickListener(
                    OpenPlayerClickListener.instance
                )
            }
            attach(activity)
        }
    }
}
