/*
 * Runs the refresh loop for the preference news list as message 1 on the fragment's refresh
 * handler. While a load is flagged, it waits 50 ms and checks again. Otherwise it takes one
 * request from the refresh queue, hides the no-network view, empties the adapter, shows the
 * spinner, resets the load key to 1 and the impression tracker, and requests news for the
 * fragment's category. Each handled pass re-arms message 1, and polling ends once the queue is
 * empty and nothing is loading.
 */
package app.foryou;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrenia.android.localnews.network.rsp.NewsCategory;

import java.util.ArrayList;

import com.telrenia.android.localnews.kr.databinding.PreferenceNewsBinding;
import app.news.adapter.LoadMoreScrollListener;

public final class NewsList2MessageHandler implements Handler.Callback {
    public final NewsListFragment2 fragment;

    @Override
    public final boolean handleMessage(Message message) {
        NewsListFragment2 fragment = this.fragment;
        // A load is still running: look at the queue again shortly
        if (fragment.getLoading()) {
            fragment.getRefreshHandler().removeMessages(1);
            fragment.getRefreshHandler().sendEmptyMessageDelayed(1, 50L);
        } else if (fragment.getRefreshQueue().poll() != null) {
            View view = fragment.getNoNetworkView();
            if (view != null) {
                view.setVisibility(8);
            }
            // Marked before the request, so later passes wait rather than start a second load.
            fragment.setLoading(true);
            androidx.recyclerview.widget.ListAdapter adapter = fragment.getAdapter();
            if (adapter != null) {
                adapter.submitList(new ArrayList<>());
            }
            PreferenceNewsBinding preferenceNewsBinding = (PreferenceNewsBinding) fragment.binding;
            SwipeRefreshLayout swipeRefreshLayout;
            if (preferenceNewsBinding != null) {
                swipeRefreshLayout = preferenceNewsBinding.swipeRefresh;
            } else {
                swipeRefreshLayout = null;
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            // Reset to 1 before getLoadKey() is read for the request below.
            fragment.setLoadKey(1);
            LoadMoreScrollListener listener = fragment.getImpressionTracker();
            if (listener != null) {
                listener.reset();
            }
            NewsCategory category = fragment.getCategory();
            // Only a fragment with a category sends a request. Without one, loading and the
            // spinner are cleared again.
            if (category != null) {
                fragment.getNewsViewModel().loadPreferenceNews(category, fragment.getLoadKey());
            } else {
                fragment.setLoading(false);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            // Re-armed even when no request was sent, so further queued refreshes are tried 50 ms
            // later.
            fragment.getRefreshHandler().removeMessages(1);
            fragment.getRefreshHandler().sendEmptyMessageDelayed(1, 50L);
        }
        // False lets the Handler also run its own handleMessage.
        return false;
    }

    public NewsList2MessageHandler(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }
}
