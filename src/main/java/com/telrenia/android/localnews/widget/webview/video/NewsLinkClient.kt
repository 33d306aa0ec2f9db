/*
 * Sends each URL a web view tries to open to NewsLinkActivity instead: the URL goes into a new
 * News, which is started from the constructor view's context.
 */
package com.telrenia.android.localnews.widget.webview.video

import android.webkit.WebView
import android.webkit.WebViewClient

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity

class NewsLinkClient(private val web: WebView) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        url?.let {
            val news = News()
            news.linkUrl = url
            web.context.startActivity(
                NewsLinkActivity.buildIntent(
                    web.context,
                    news,
                    "WebViewNew",
                    true
                )
            )
        }
        // This is true even for a null URL, so the web view never loads anything itself.
        return true
    }
}
