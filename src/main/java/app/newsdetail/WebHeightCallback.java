/*
 * Receives the JSON result of a JavaScript evaluation in the web news fragment. It reads the
 * page's height and width, scales both by display density and stores the height in
 * WebContentHeight. A page shorter than minHeight or wider than one and a half times maxWidth is
 * reported through WebNewsEvent, but only when the fragment has a current news item and scroll
 * restore is enabled. Afterwards a height-measuring coroutine is launched in the fragment's
 * lifecycle scope, and changeContentFold(false) is called when hideDetail is set.
 */
package app.newsdetail;

import android.webkit.ValueCallback;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.gson.Gson;
import com.telrenia.android.localnews.NewsApplication;
import com.telrenia.android.localnews.model.News;
import com.telrenia.android.localnews.network.event.WebNewsEvent;
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment;

import java.util.Map;

import app.coroutine.CoroutineLauncher;
import com.telrenia.android.localnews.kr.databinding.FragmentNewsWebContentBinding;

public final class WebHeightCallback implements ValueCallback {
    public final int maxWidth;
    public final int minHeight;
    public final NewsContentWebFragment fragment;
    public final boolean hideDetail;
    public final FragmentNewsWebContentBinding viewBinding;

    public WebHeightCallback(int maxWidth, int minHeight, NewsContentWebFragment newsContentWebFragment, boolean hideDetail, FragmentNewsWebContentBinding fragmentNewsWebContentBinding) {
        this.maxWidth = maxWidth;
        this.minHeight = minHeight;
        this.fragment = newsContentWebFragment;
        this.hideDetail = hideDetail;
        this.viewBinding = fragmentNewsWebContentBinding;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        int width = this.maxWidth;
        int height = this.minHeight;
        NewsContentWebFragment newsContentWebFragment = this.fragment;
        boolean shouldHideDetail = this.hideDetail;
        FragmentNewsWebContentBinding fragmentNewsWebContentBinding = this.viewBinding;
        String json = (String) obj;
        // A null result skips everything, including the coroutine launch and the fold change.
        if (json != null) {
            float parsedHeight = 0.0f;
            try {
                // Both values are read as strings from a string map. A missing key leaves that
                // dimension at 0, so a missing width never fails the width test.
                Object parsed = new Gson().fromJson(json, new StringMapTypeToken().getType());
                Map map = (Map) parsed;
                String heightValue = (String) map.get("height");
                if (heightValue != null) {
                    // A non-numeric string throws NumberFormatException. The catch below handles
                    // it, which skips the check but still lets the coroutine launch run.
                    parsedHeight = Float.parseFloat(heightValue);
                }
                // This holds the height in pixels. For example, "400" at density 2.5 gives 1000.
                float density = parsedHeight * NewsApplication.appHelper.getInstance().getResources().getDisplayMetrics().density;
                String widthValue = (String) map.get("width");
                float scaledWidth = (widthValue != null ? Float.parseFloat(widthValue) : 0.0f) * NewsApplication.appHelper.getInstance().getResources().getDisplayMetrics().density;
                // The cast truncates, so 1000.9 is stored as 1000. The value is shared static
                // state, not per fragment.
                WebContentHeight.height = (int) density;
                // Too short or too wide content is reported as a web news event.
                if (WebContentHeight.height < height || scaledWidth > ((float) width) * 1.5f) {
                    News news = newsContentWebFragment.currentNews;
                    if (news != null && newsContentWebFragment.getScrollRestoreEnabled()) {
                        WebNewsEvent.Companion.onWebNewsEvent(news);
                    }
                }
            } catch (Exception e) {
                // Any parse or cast failure is swallowed. If the failure comes before the
                // assignment, WebContentHeight keeps its previous value.
                e.getMessage();
            }
            // This sits outside the try block, so it runs whether or not parsing succeeded.
            CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(newsContentWebFragment), null, 0, new NewsContentWebFragment.MeasureHeightCoroutine(fragmentNewsWebContentBinding, null), 3);
            if (shouldHideDetail) {
                // The fold change comes after the launch and only when the callback was built with
                // hideDetail true.
                newsContentWebFragment.changeContentFold(false);
            }
        }
    }
}
