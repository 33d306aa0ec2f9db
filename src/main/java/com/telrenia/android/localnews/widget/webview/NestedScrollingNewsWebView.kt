package com.telrenia.android.localnews.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ProgressBar
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.widget.webview.video.NewsWebView
import listener.LoadListener
import listener.ProgressListener

/**
 * The article web view of the web detail page, placed in a NestedScrollView above the paragraph
 * list. It is sized to its content (measured natively or reported by the page's script), can hold
 * its own scroll position still so drags move the outer scroll view, and reports a jump to its
 * bottom.
 */
class NestedScrollingNewsWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NewsWebView(context, attrs, defStyleAttr) {

    /** While true, the page does not scroll itself; move gestures go to the enclosing scroll view. */
    var isScrollLocked = false

    /** The current vertical scroll offset of the page content. */
    val scrollOffset: Int get() = computeVerticalScrollOffset()

    /** Content height measured natively (an UNSPECIFIED measure pass), in px. */
    var measureWebViewContentHeight = 0

    private var fastBottomListener: (() -> Unit)? = null

    /** The page's load bar, a ProgressBar with id load_bar in the same screen, if there is one. */
    private val progressView: ProgressBar? get() = rootView?.findViewById(R.id.load_bar)

    fun setFastBottomDetectionListener(listener: () -> Unit) {
        fastBottomListener = listener
    }

    /** Progress 0..100 of the page load, together with the screen's load bar. */
    fun setProgressListener(listener: (ProgressBar?, Int) -> Unit) =
        setProgressListener(object : ProgressListener {
            override fun onProgress(progress: Int) = listener(progressView, progress)
        })

    /** Called with hasError = false when a page finished loading, true when it is unavailable; the url is the page's. */
    fun setLoadListener(listener: (Boolean, String?) -> Unit) =
        setLoadListener(object : LoadListener {
            override fun onLoadFinished() = listener(false, url)

            override fun onPageUnavailable() = listener(true, url)
        })

    /** Applies the content height the page's script reported (px) as this view's height. */
    fun setJsCallWebViewContentHeight(height: Double) {
        layoutParams?.let {
            it.height = height.toInt()
            layoutParams = it
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isScrollLocked && event.actionMasked == MotionEvent.ACTION_MOVE) {
            return false
        }
        return super.onTouchEvent(event)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // A jump of more than one view height that ends at the bottom (a fling or a drag of the
        // scroll bar).
        if (t - oldt > height && !canScrollVertically(1)) {
            fastBottomListener?.invoke()
        }
    }
}
