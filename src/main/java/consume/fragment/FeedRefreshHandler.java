/*
 * Serves queued refreshes of a ConsumeCategoryFragment's coupon list one at a time from a Handler.
 * While a request is running, each message polls again every 50 ms. Otherwise it takes the next
 * entry from the fragment's pending queue, clears the list, shows the refresh spinner and reloads
 * the category's coupons from scratch. The loop stops when a message finds no request running and
 * an empty queue.
 */
package consume.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.ListAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrenia.android.localnews.network.rsp.ConsumeCategory;

import com.telrenia.android.localnews.kr.databinding.FragmentConsumeCategoryBinding;

import app.news.adapter.LoadMoreScrollListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FeedRefreshHandler implements Handler.Callback {
    public final ConsumeCategoryFragment feed;

    public FeedRefreshHandler(ConsumeCategoryFragment fragment) {
        this.feed = fragment;
    }

    @Override
    public final boolean handleMessage(Message message) {
        ConsumeCategoryFragment fragment = this.feed;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(message, "it");
        // Every message is handled alike, since what is never checked. Removing message 1 first
        // keeps at most one retry queued, so a burst of messages still polls only once per 50 ms.
        if (fragment.getRequesting()) {
            fragment.getRefreshHandler().removeMessages(1);
            fragment.getRefreshHandler().sendEmptyMessageDelayed(1, 50L);
        } else {
            // The queued value itself is not read; each poll only consumes one entry, so three
            // queued entries give three reloads in turn.
            Integer pending = (Integer) fragment.getPendingRefresh().poll();
            if (pending != null) {
                View view = fragment.getLoadingView();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                fragment.setRequesting(true);
                if (fragment.getAdapter() != null) {
                    ArrayList arraylist = new ArrayList();
                    ListAdapter newslistadapter = fragment.getAdapter();
                    if (newslistadapter != null) {
                        newslistadapter.submitList(arraylist);
                    }
                }
                FragmentConsumeCategoryBinding binding = ((FragmentConsumeCategoryBinding) fragment.binding);
                SwipeRefreshLayout refreshLayout = null;
                if (binding != null) {
                    refreshLayout = binding.swipeRefresh;
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
                LoadMoreScrollListener scrollListener = fragment.getScrollListener();
                if (scrollListener != null) {
                    scrollListener.reset();
                }
                ConsumeCategory category = fragment.getCategory();
                if (category != null) {
                    fragment.getViewModel().loadCoupons(category, new ArrayList<>(), true);
                }
                fragment.getRefreshHandler().removeMessages(1);
                // Rescheduled at once, so the next run sees requesting as true and keeps waiting
                // every 50 ms until it is cleared, then serves the next queued entry.
                fragment.getRefreshHandler().sendEmptyMessageDelayed(1, 50L);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
