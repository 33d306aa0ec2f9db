package com.telrenia.android.localnews.ui.push

import android.content.Intent
import android.view.View
import app.push.BasePushActivity
import com.telrenia.android.localnews.kr.R

/**
 * Top-banner card of a retention push; the close button slides it away.
 */
class RetainNewsPushActivity : BasePushActivity() {

    var pushId = 0
    var newsId = 0L

    override fun getLayoutId(): Int = R.layout.activity_normal_push_a

    override fun handleIntent(intent: Intent?) {
        intent ?: return
        pushId = intent.getIntExtra("intent_key_push_id", 0)
        newsId = intent.getLongExtra("intent_key_news", 0)
        if (newsId == 0L) {
            finish()
        }
    }

    override fun runWhenReady(onReady: () -> Unit) {
        cardView = findViewById(R.id.lly_body)
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            animateOutAndFinish(NO_DIRECTION)
        }
        onReady()
    }
}
