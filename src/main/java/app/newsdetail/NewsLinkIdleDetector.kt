/*
 * Waits for the link page's WebView to settle at the offset held in activity.fontSizeValue, then
 * reveals the more-news button. isPageLoaded marks a detection in progress: it is set at the start
 * and cleared when the offset drifts or the button is shown. timeRef and scrollRef are shared with
 * the caller, who can read the last sample time and offset afterwards.
 */
package app.newsdetail

import android.view.View
import app.util3.dpToPx
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.telrenia.android.localnews.kr.databinding.NewsLinkBinding

class NewsLinkIdleDetector(private val activity: NewsLinkActivity, private val timeRef: Ref.LongRef, private val scrollRef: Ref.IntRef) {
    suspend fun detectIdle() {
        activity.isPageLoaded = true
        // Sample the scroll offset every 500 ms until it matches the stored value
        while (activity.isLoadingFinished) {
            // timeRef is not reset before the loop, so a stale caller value can make the first
            // sample happen at once.
            if (System.currentTimeMillis() - timeRef.element > 500) {
                // If the WebView is missing, the offset reads as 0.
                scrollRef.element = activity.webView?.scrollY ?: 0
                timeRef.element = System.currentTimeMillis()
                if (scrollRef.element == activity.fontSizeValue) {
                    // Clearing the flag here is how this method leaves the loop.
                    activity.isLoadingFinished = false
                }
            }
        }
        System.currentTimeMillis()
        // After 1.5 s the offset is sampled again. If it moved, isPageLoaded is cleared and the
        // button stays hidden.
        delay(1500)
        System.currentTimeMillis()
        scrollRef.element = activity.webView?.scrollY ?: 0
        if (scrollRef.element == activity.fontSizeValue) {
            // View properties are changed on the main thread.
            withContext(Dispatchers.Main) {
                ShowMoreNewsAction(activity, scrollRef).run()
            }
        } else {
            activity.isPageLoaded = false
        }
    }
    /**
     * Fades the button in from 0 opacity and 70% scale to full over 700 ms, while moving it up by
     * 16 converted with dpToPx.
     */
    class ShowMoreNewsAction(private val activity: NewsLinkActivity,private val scrollRef: Ref.IntRef) {
        suspend fun run() {
            // This check runs again on the main thread. If the button is not GONE, nothing changes
            // and isPageLoaded stays true.
            if (((activity.binding as NewsLinkBinding).actionMoreNews.visibility == View.GONE) && scrollRef.element == activity.fontSizeValue) {
                (activity.binding as NewsLinkBinding).actionMoreNews.visibility = View.VISIBLE
                (activity.binding as NewsLinkBinding).actionMoreNews.alpha = 0.0f
                (activity.binding as NewsLinkBinding).actionMoreNews.scaleX = 0.7f
                (activity.binding as NewsLinkBinding).actionMoreNews.scaleY = 0.7f
                (activity.binding as NewsLinkBinding).actionMoreNews.animate().setDuration(700)
                    .translationY((-16).dpToPx())
                    .scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                    .start()
                activity.isPageLoaded = false
            }
        }
    }
}
