/*
 * On each global layout pass of the HTML news fragment, refreshes its visible items and then shows
 * or hides the side scrollbar, depending on whether the content list can still scroll down. Once
 * the list is found scrollable, the fragment's isRestored flag is set, and from then on every
 * later layout pass is ignored.
 */
package app.newsdetail;

import android.view.View;
import android.view.ViewTreeObserver;

import com.telrenia.android.localnews.kr.databinding.NewsContentBinding;

import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment;

public final class DetailScrollbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NewsContentHtmlFragment fragment;
    public final NewsContentBinding viewBinding;

    public DetailScrollbarLayoutListener(NewsContentHtmlFragment newsContentHtmlFragment, NewsContentBinding newsContentBinding) {
        this.fragment = newsContentHtmlFragment;
        this.viewBinding = newsContentBinding;
    }

    @Override
    public final void onGlobalLayout() {
        int defaultPosition = NewsContentHtmlFragment.DEFAULT_POSITION;
        BaseNewsDetailFragment baseNewsDetailFragment = this.fragment;
        NewsContentBinding newsContentBinding = this.viewBinding;
        if (!baseNewsDetailFragment.isRestored) {
            newsContentBinding.listContent.canScrollVertically(1);
            newsContentBinding.listContent.canScrollVertically(1);
            // The refresh runs on every layout pass until the flag is set, not only on the pass
            // that shows the bar.
            baseNewsDetailFragment.refreshVisibleItems(0, false);
            // The scrollbar is shown only once the content is taller than the scroll view.
            if (newsContentBinding.listContent.canScrollVertically(1)) {
                // The flag is set before the bar is shown, so no later layout pass changes the
                // bar.
                baseNewsDetailFragment.isRestored = true;
                View view = newsContentBinding.scrollbar;
                view.setVisibility(0);
                return;
            }
            View hiddenView = newsContentBinding.scrollbar;
            // INVISIBLE (4) keeps the bar's space in the layout. isRestored stays false, so the
            // check runs again after the next layout, when the content may have grown.
            hiddenView.setVisibility(4);
        }
    }
}
