/*
 * On every scroll in the web news fragment's view tree, refreshes which items are visible, but
 * only while the content view is at least partly on screen.
 */
package app.newsdetail;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.telrenia.android.localnews.kr.databinding.FragmentNewsWebContentBinding;

import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment;

public final class NewsScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    public final FragmentNewsWebContentBinding viewBinding;
    public final NewsContentWebFragment fragment;

    public NewsScrollChangeListener(FragmentNewsWebContentBinding fragmentNewsWebContentBinding, NewsContentWebFragment newsContentWebFragment) {
        this.viewBinding = fragmentNewsWebContentBinding;
        this.fragment = newsContentWebFragment;
    }

    @Override
    public final void onScrollChanged() {
        FragmentNewsWebContentBinding fragmentNewsWebContentBinding = this.viewBinding;
        NewsContentWebFragment newsContentWebFragment = this.fragment;
        // getGlobalVisibleRect returns false when no part of the content view is visible, so
        // scrolling it off screen skips the refresh. The rect itself is thrown away.
        if (fragmentNewsWebContentBinding.contentView.getGlobalVisibleRect(new Rect())) {
            // The Kotlin default helper is called with mask 1, so the first parameter takes its
            // default and the 0 passed here is ignored. The second flag is true.
            BaseNewsDetailFragment.refreshVisibleItems$default(newsContentWebFragment, 0, true, 1, (Object) null);
        }
    }
}
