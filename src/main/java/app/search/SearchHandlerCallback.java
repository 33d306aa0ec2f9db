/*
 * Drives queued refreshes of the search-results fragment through its Handler, using message 1 as a
 * polling tick. While fragment.loadingInProgress is true, each tick only reschedules itself 50 ms
 * later. When idle, it takes one entry off refreshQueue, clears the list, shows the refresh
 * spinner, resets the scroll tracker, asks the view model for results and keeps ticking. An empty
 * queue ends the loop, leaving no message 1 pending.
 */
package app.search;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.ListAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import com.telrenia.android.localnews.kr.databinding.FragmentMediaSearchBinding;

import app.news.adapter.NewsExposureTracker;

import kotlin.jvm.internal.Intrinsics;

public final class SearchHandlerCallback implements Handler.Callback {
    public final /* synthetic */ SearchFragment you;

    public SearchHandlerCallback(SearchFragment searchFragment) {
        this.you = searchFragment;
    }

    @Override
    public final boolean handleMessage(Message message) {
        SearchFragment fragment = this.you;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(message, "it");
        if (fragment.loadingInProgress) {
            // Removing pending 1s first keeps at most one tick queued, however often this runs.
            fragment.handler.removeMessages(1);
            fragment.handler.sendEmptyMessageDelayed(1, 50L);
        } else {
            // Only the presence of an entry matters; its Integer value is discarded.
            if (((Integer) fragment.refreshQueue.poll()) != null) {

                // 刷新页面
                fragment.loadingInProgress = true;
                ListAdapter mAdapter = fragment.mAdapter;
                if (mAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                mAdapter.submitList(new ArrayList<>());
                fragment.scrollToTopPending = true;

                FragmentMediaSearchBinding binding = (FragmentMediaSearchBinding) fragment.binding;
                SwipeRefreshLayout swipeRefreshLayout = binding != null ? binding.swipeRefreshLayout : null;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }

                NewsExposureTracker loadMoreScrollListener = fragment.scrollListener;
                if (loadMoreScrollListener != null) {
                    loadMoreScrollListener.reset();
                }

                fragment.getViewModel().getSearchNews(fragment.keyword, true,fragment.fromTags);
                fragment.handler.removeMessages(1);
                fragment.handler.sendEmptyMessageDelayed(1, 50L);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
