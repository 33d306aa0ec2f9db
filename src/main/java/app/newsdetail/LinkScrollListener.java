/*
 * Reacts to scrolling of the link page in NewsLinkActivity. Each call stores the web view's
 * current vertical offset on the activity. A vertical scroll hides the more-news button, and the
 * first qualifying one also launches a background coroutine that watches for reading idleness. The
 * activity's loading-finished flag is the one-shot guard for that launch, and the resulting job is
 * passed to the activity through setSharedWebsite.
 */
package app.newsdetail;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import com.telrenia.android.localnews.kr.databinding.NewsLinkBinding;
import kotlin.jvm.internal.Ref;

import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity;

import java.util.Objects;

public final class LinkScrollListener implements View.OnScrollChangeListener {
    public final NewsLinkActivity activity;

    public LinkScrollListener(NewsLinkActivity newsLinkActivity) {
        this.activity = newsLinkActivity;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int isVisible;
        NewsLinkActivity newsLinkActivity = this.activity;
        NewsLinkActivity.Companion companion = NewsLinkActivity.Companion;
        View webView = newsLinkActivity.getWebView();
        // The offset is read from the web view, not from the scrollY argument, and is 0 when there
        // is no web view.
        newsLinkActivity.setFontSizeValue(webView != null ? webView.getScrollY() : 0);
        // Scrolls that change only the horizontal offset leave both the button and the tracking
        // untouched.
        if (scrollY != oldScrollY) {
            View moreNewsView = ((NewsLinkBinding) newsLinkActivity.getBinding()).actionMoreNews;
            // Visibility 0 is View.VISIBLE. The value 8 set below is View.GONE.
            if (moreNewsView.getVisibility() == 0) {
                isVisible = 1;
            } else {
                isVisible = 0;
            }
            if (isVisible != 0) {
                View moreNewsButton = ((NewsLinkBinding) newsLinkActivity.getBinding()).actionMoreNews;
                moreNewsButton.setVisibility(8);
            }
            // The first vertical scroll starts tracking of the reading time.
            if (!newsLinkActivity.isLoadingFinished() && !newsLinkActivity.isPageLoaded()) {
                newsLinkActivity.setLoadingFinished(true);
                // Ref wrappers let the coroutine share a mutable start time and counter, because
                // Java lambdas may capture only effectively final locals.
                Ref.LongRef readStartTime = new Ref.LongRef();
                readStartTime.element = System.currentTimeMillis();
                Ref.IntRef readCounter = new Ref.IntRef();
                // Runs NewsLinkIdleDetector.detectIdle on the IO dispatcher inside the activity's
                // lifecycle scope, so the job is cancelled when that lifecycle is destroyed.
                Job launchHandle = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(newsLinkActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new NewsLinkIdleDetector(newsLinkActivity, readStartTime, readCounter).detectIdle(continuation));
                newsLinkActivity.setSharedWebsite(launchHandle);
                Objects.toString(launchHandle);
            }
        }
    }
}
