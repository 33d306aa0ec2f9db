/*
 * The web-content form of the scrollbar layout check. On global layout it refreshes the fragment's
 * visible items and, until the fragment's isRestored flag is set, shows or hides the scrollbar
 * depending on whether the scroll view can still scroll down. The first pass that finds the view
 * scrollable sets the flag, which ends all later handling.
 */
package app.newsdetail;

import android.view.View;
import android.view.ViewTreeObserver;

import com.telrenia.android.localnews.kr.databinding.FragmentNewsWebContentBinding;

import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment;

public final class NewsScrollbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NewsContentWebFragment fragment;
    public final FragmentNewsWebContentBinding viewBinding;

    public NewsScrollbarLayoutListener(NewsContentWebFragment newsContentWebFragment, FragmentNewsWebContentBinding fragmentNewsWebContentBinding) {
        this.fragment = newsContentWebFragment;
        this.viewBinding = fragmentNewsWebContentBinding;
    }

    @Override
    public final void onGlobalLayout() {
        BaseNewsDetailFragment baseNewsDetailFragment = this.fragment;
        FragmentNewsWebContentBinding fragmentNewsWebContentBinding = this.viewBinding;
        if (!baseNewsDetailFragment.isRestored) {
            fragmentNewsWebContentBinding.scrollView.canScrollVertically(1);
            fragmentNewsWebContentBinding.scrollView.canScrollVertically(1);
            // The refresh runs before the scroll check on every pass until the flag is set.
            baseNewsDetailFragment.refreshVisibleItems(0, false);
            // The scrollbar is shown only once the content is taller than the scroll view.
            if (fragmentNewsWebContentBinding.scrollView.canScrollVertically(1)) {
                // Setting the flag first means this listener never changes the bar again.
                baseNewsDetailFragment.isRestored = true;
                View view = fragmentNewsWebContentBinding.scrollbar;
                view.setVisibility(0);
                return;
            }
            View hiddenView = fragmentNewsWebContentBinding.scrollbar;
            // The bar is made INVISIBLE rather than GONE and the flag stays false, so a later
            // layout pass with taller content can still show it.
            hiddenView.setVisibility(4);
        }
    }
}
