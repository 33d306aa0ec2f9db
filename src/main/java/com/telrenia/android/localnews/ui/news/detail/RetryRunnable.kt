/*
 * Runnable that starts the next NewsLinkActivity pulse round with the count plus one.
 */
package com.telrenia.android.localnews.ui.news.detail

class RetryRunnable(private val activity: NewsLinkActivity, private val count: Int) : Runnable {
    override fun run() {
        activity.startPulseAnimation(count + 1)
    }
}
