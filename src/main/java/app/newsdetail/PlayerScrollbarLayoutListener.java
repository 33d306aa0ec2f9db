/*
 * The plain news fragment's form of the scrollbar layout check. On global layout, until the
 * fragment's isRestored flag is set, it refreshes visible items and shows the scrollbar only when
 * the content list can still scroll down. The first scrollable result sets the flag and stops all
 * later work.
 */
package app.newsdetail;

import android.view.View;
import android.view.ViewTreeObserver;

import com.telrenia.android.localnews.kr.databinding.ContentBinding;

import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment;

public final class PlayerScrollbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NewsContentFragment fragment;
    public final ContentBinding viewBinding;

    public PlayerScrollbarLayoutListener(NewsContentFragment newsContentFragment, ContentBinding newsContentBinding) {
        this.fragment = newsContentFragment;
        this.viewBinding = newsContentBinding;
    }

    @Override
    public final void onGlobalLayout() {
        int defaultPosition = NewsContentFragment.DEFAULT_POSITION;
        BaseNewsDetailFragment baseNewsDetailFragment = this.fragment;
        ContentBinding newsContentBinding = this.viewBinding;
        if (!baseNewsDetailFragment.isRestored) {
            newsContentBinding.listContent.canScrollVertically(1);
            newsContentBinding.listContent.canScrollVertically(1);
            // The refresh runs on every pass until the flag is set, before the scroll check.
            baseNewsDetailFragment.refreshVisibleItems(0, false);
            // The scrollbar is shown only once the content is taller than the scroll view.
            if (newsContentBinding.listContent.canScrollVertically(1)) {
                // The flag is set before the bar is made visible, so this listener changes the bar
                // at most once.
                baseNewsDetailFragment.isRestored = true;
                View view = newsContentBinding.scrollbar;
                view.setVisibility(0);
                return;
            }
            View hiddenView = newsContentBinding.scrollbar;
            // INVISIBLE keeps the bar's space, and the unchanged flag lets the next layout pass
            // repeat the check.
            hiddenView.setVisibility(4);
        }
    }
}
