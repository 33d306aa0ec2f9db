/*
 * Handler callback that runs queued feed refreshes one at a time by polling on message 1 every 50
 * ms. While the fragment's resumed flag is set, it only reschedules itself. Otherwise it takes one
 * pending refresh request and, if there is one, sets the flag, clears the list, shows the refresh
 * spinner, resets paging to page 1 and the scroll tracker, starts loadCityNews and reschedules.
 * With an empty queue, polling stops.
 */
package app.discover;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.ListAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.news.adapter.LoadMoreScrollListener;

import com.telrenia.android.localnews.kr.databinding.FragmentFollowNewsBinding;

import java.util.ArrayList;

public final class FeedPollCallback implements Handler.Callback {

    public final FollowNewsFragment fragment;

    public FeedPollCallback(FollowNewsFragment followNewsFragment) {
        this.fragment = followNewsFragment;
    }

    @Override
    public final boolean handleMessage(Message message) {
        FollowNewsFragment followNewsFragment = this.fragment;
        if (followNewsFragment.getResumed()) {
            // A refresh is still running: check again shortly.
            followNewsFragment.getRefreshHandler().removeMessages(1);
            followNewsFragment.getRefreshHandler().sendEmptyMessageDelayed(1, 50L);
        } else {
            // poll removes the request, so each queued request causes one reload.
            if (followNewsFragment.getPendingRefreshes().poll() != null) {
                // Setting the flag first makes the following polls wait until it is cleared
                // elsewhere.
                followNewsFragment.setResumed(true);
                ListAdapter adapter = followNewsFragment.getAdapter();
                if (adapter != null) {
                    adapter.submitList(new ArrayList<>());
                }
                followNewsFragment.setNeedsScrollToTop(true);
                FragmentFollowNewsBinding fragmentFollowNewsBinding = (FragmentFollowNewsBinding) followNewsFragment.binding;
                SwipeRefreshLayout swipeRefreshLayout = fragmentFollowNewsBinding != null ? fragmentFollowNewsBinding.swipeRefresh : null;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                followNewsFragment.setPage(1);
                LoadMoreScrollListener loadMoreScrollListener = followNewsFragment.getScrollTracker();
                if (loadMoreScrollListener != null) {
                    loadMoreScrollListener.reset();
                }
                // The page was just set to 1, so this always requests the first page.
                followNewsFragment.getViewModel().loadCityNews(followNewsFragment.getPage());
                followNewsFragment.getRefreshHandler().removeMessages(1);
                followNewsFragment.getRefreshHandler().sendEmptyMessageDelayed(1, 50L);
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
