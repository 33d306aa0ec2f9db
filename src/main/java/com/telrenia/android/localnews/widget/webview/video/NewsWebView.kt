/*
 * Provides a WebView set up for news pages, with JavaScript, DOM storage and pop-up windows
 * enabled, plus hooks for loading, progress and fullscreen video. The constructor sets up the
 * settings and a client that reports finished pages to the LoadListener. setProgressListener
 * installs the chrome client, which reports progress and flags titles from web_page_no_domain as
 * unavailable. It also moves HTML5 video into the activity's decor view for fullscreen and routes
 * pop-ups to NewsLinkClient. The fullscreen state lives in fields shared by onShowCustomView and
 * exitFullscreen. Until setProgressListener is called, none of the chrome-client behaviour exists.
 */
package com.telrenia.android.localnews.widget.webview.video

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.http.SslError
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.telrenia.android.localnews.kr.R

import listener.LoadListener
import listener.ProgressListener

open class NewsWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Maps a font-size step to a text zoom percent. Step 0 gives 75; otherwise each step adds
         * 10 to a base of 100 at step 1, so step 3 gives 120 and step -1 gives 80. A null view is
         * ignored.
         */
        fun applyTextZoom(fontSize: Int, webView: NewsWebView?) {
            webView?.settings?.textZoom = when (fontSize) {
                0 -> 75
                else -> 100 + (fontSize - 1) * 10
            }
        }
    }

    /**
     * Page titles that mark a page as unavailable, loaded once from the web_page_no_domain string
     * array; null entries are skipped.
     */
    private val noDomainPages = ArrayList<String>()
    /**
     * This is read only when a callback fires, so setLoadListener still takes effect if it is
     * called after construction.
     */
    private var loadListener: LoadListener? = null

    /**
     * The fullscreen video view attached to the decor view; a non-null value means fullscreen is
     * active, which onShowCustomView and getDefaultVideoPoster check.
     */
    private var customView: View? = null

    /**
     * These are captured just before fullscreen starts so that exitFullscreen can put the window
     * back; they are not reset afterwards, so a later exit restores the same values.
     */
    private var savedSystemUiVisibility: Int? = null
    private var savedOrientation: Int? = null

    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    init {
        noDomainPages.clear()
        resources.getStringArray(R.array.web_page_no_domain).forEach {
            it?.let { noDomainPages.add(it) }
        }

        isFocusable = true
        isFocusableInTouchMode = true
        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY

        settings.apply {
            cacheMode = WebSettings.LOAD_DEFAULT
            defaultTextEncodingName = "UTF-8"
            // Compatibility mode lets an HTTPS page load some HTTP sub-resources instead of
            // blocking all mixed content.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            // Together with javaScriptCanOpenWindowsAutomatically, this lets window.open reach
            // onCreateWindow in the chrome client, where the pop-up becomes a NewsLinkClient
            // redirect.
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
            // Lets page videos start playing without a tap.
            mediaPlaybackRequiresUserGesture = false
        }

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This is the only signal the LoadListener gets from this client; the error, SSL
                // and URL callbacks below keep the default WebViewClient behaviour.
                loadListener?.onLoadFinished()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
            }
        }
    }

    /**
     * Reverses onShowCustomView by removing the video view, restoring the saved system UI flags
     * and orientation and clearing the fullscreen window flag. It then tells WebView through the
     * stored callback that the custom view is gone. Without an Activity context, only the callback
     * runs and the field is cleared.
     */
    fun exitFullscreen() {
        if (context is Activity) {
            val decorView = (context as Activity).window.decorView
            if (decorView is FrameLayout) {
                customView?.let { decorView.removeView(it) }
                customView = null
            }

            savedSystemUiVisibility?.let {
                decorView.systemUiVisibility = it
            }

            savedOrientation?.let {
                (context as Activity).requestedOrientation = it
            }

            (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        customViewCallback?.onCustomViewHidden()
        customView = null
    }

    /**
     * Detaches the view from its parent before teardown; if there is no parent, or the parent is
     * not a ViewGroup, the cast throws and the exception is only printed. Loading is stopped and
     * history and cache are cleared before super.destroy, after which the view must not be used.
     */
    override fun destroy() {
        try {
            (parent as ViewGroup).removeView(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            stopLoading()
            clearHistory()
            clearCache(true)
            onPause()
            removeAllViews()
            destroyDrawingCache()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.destroy()
    }

    /** Pauses every video element of the loaded page. */
    fun pauseVideo() {
        // This runs through the javascript: URL scheme, so it relies on javaScriptEnabled from the
        // constructor and acts only on the page currently loaded.
        loadUrl("javascript:(function() { var v = document.getElementsByTagName('video'); for (var i = 0; i < v.length; i++) { v[i].pause(); } })()")
    }

    fun setLoadListener(callBack: LoadListener) {
        this.loadListener = callBack
    }

    /**
     * Each call replaces the whole chrome client, so the fullscreen, title and pop-up handling
     * below exist only after this call. A null listener still installs them but drops the progress
     * and ready reports.
     */
    fun setProgressListener(progressListener: ProgressListener?) {
        webChromeClient = object : WebChromeClient() {
            // While a fullscreen view is active, the bundled cover is decoded as the video
            // placeholder; otherwise null is returned.
            override fun getDefaultVideoPoster(): Bitmap? {
                if (customView == null) {
                    return null
                }
                return BitmapFactory.decodeResource(
                    context.applicationContext.resources, R.drawable.news_ic_video_default_cover
                )
            }

            override fun onHideCustomView() {
                exitFullscreen()
            }

            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                // A second show request while a view is already up closes the current one and
                // ignores the new view.
                if (customView != null) {
                    onHideCustomView()
                    return
                }

                customView = view
                if (context is Activity) {
                    // These are saved before the flags and orientation below change, so that
                    // exitFullscreen can restore them.
                    savedSystemUiVisibility = (context as Activity).getWindow().getDecorView()
                        .getSystemUiVisibility()
                    savedOrientation = (context as Activity).requestedOrientation
                    customViewCallback = callback
                    val decorView = (context as Activity).window.decorView
                    if (decorView is FrameLayout) {
                        // -1 is MATCH_PARENT for both dimensions, so the video fills the decor
                        // view.
                        decorView.addView(customView, FrameLayout.LayoutParams(-1, -1))
                    }

                    // Switch to immersive mode: hide the system bars
                    decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
                    )
                    (context as Activity).requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    (context as Activity).getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage?.run {
                    message()
                    lineNumber()
                    sourceId()
                    when (messageLevel()) {
                        ConsoleMessage.MessageLevel.DEBUG -> {
                        }

                        ConsoleMessage.MessageLevel.TIP -> {
                        }

                        ConsoleMessage.MessageLevel.LOG -> {
                        }

                        ConsoleMessage.MessageLevel.WARNING -> {
                        }

                        ConsoleMessage.MessageLevel.ERROR -> {
                        }
                    }
                }
                // Returning true marks every console message as handled.
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressListener?.onProgress(newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                title?.let {
                    // The whole title must equal a list entry exactly, case included; isReady is
                    // reported afterwards for every title, matching or not.
                    if (noDomainPages.contains(it)) {
                        loadListener?.onPageUnavailable()
                    }
                }

                progressListener?.isReady()
            }

            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                view?.run {
                    // The pop-up gets a bare WebView whose client sends every URL it would load to
                    // NewsLinkActivity, using the opener view's context; this view is never added
                    // to a layout.
                    val newWindow = WebView(context).apply {
                        webViewClient = NewsLinkClient(this@run)
                    }
                    (resultMsg?.obj as? WebView.WebViewTransport)?.run {
                        // Setting the transport's view and sending the message tells WebView which
                        // view backs the pop-up. If obj is not a transport, nothing is sent, but
                        // true is still returned.
                        webView = newWindow
                        resultMsg?.sendToTarget()
                    }
                    return true
                }
                // This line is reached only when view is null.
                return super.onCreateWindow(null, isDialog, isUserGesture, resultMsg)
            }
        }
    }
}
