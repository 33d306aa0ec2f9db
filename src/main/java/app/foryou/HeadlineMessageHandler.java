/*
 * A handler callback drains the headline fragment's pending refresh queue one request at a time.
 * While isLoadingMore is set, it only re-arms message 1 for 50 ms later. Otherwise it takes one
 * queued entry, clears the list, shows the spinner, restarts paging at page 1 and asks the view
 * model for that page. A pass that finds the queue empty and nothing loading does not reschedule,
 * so polling stops there.
 */
package app.foryou;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import com.telrenia.android.localnews.kr.databinding.FragmentHeadlineBinding;
import app.news.adapter.LoadMoreScrollListener;

public final class HeadlineMessageHandler implements Handler.Callback {
    public final HeadlineFragment fragment;

    @Override
    public final boolean handleMessage(Message message) {
        HeadlineFragment fragment = this.fragment;
        // A load is still running: look at the queue again shortly
        if (fragment.isLoadingMore) {
            // Removing first keeps at most one pending message 1, so repeated passes do not stack
            // timers.
            fragment.handler.removeMessages(1);
            fragment.handler.sendEmptyMessageDelayed(1, 50L);
        } else if (fragment.pendingQueue.poll() != null) {
            View view = fragment.getNoNetworkView();
            if (view != null) {
                // 8 is View.GONE.
                view.setVisibility(8);
            }
            // Set before the request, so passes in the next 50 ms wait instead of starting a
            // second load.
            fragment.isLoadingMore = true;
            androidx.recyclerview.widget.ListAdapter newsAdapter = fragment.adapter;
            SwipeRefreshLayout swipeRefreshLayout = null;
            if (newsAdapter != null) {
                // An empty list removes the old items before page 1 arrives.
                newsAdapter.submitList(new ArrayList<>());
            }
            FragmentHeadlineBinding listBinding = (FragmentHeadlineBinding) fragment.binding;
            if (listBinding != null) {
                swipeRefreshLayout = listBinding.refreshLayout;
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            fragment.setPage(1);
            LoadMoreScrollListener listener = fragment.exposureTracker;
            if (listener != null) {
                listener.reset();
            }
            fragment.getViewModel().setHeadLinesPageOffset(System.currentTimeMillis());
            fragment.getViewModel().loadHeadLinesNews(fragment.getPage());
            fragment.handler.removeMessages(1);
            fragment.handler.sendEmptyMessageDelayed(1, 50L);
        }
        // Returning false lets the Handler still pass the message on to its own handleMessage.
        return false;
    }

    public HeadlineMessageHandler(HeadlineFragment fragment) {
        this.fragment = fragment;
    }
}
