package app.foryou;

import android.os.Handler;
import android.os.Message;

import com.telrenia.android.localnews.kr.databinding.NewsListBinding;
import app.news.adapter.LoadMoreScrollListener;

/**
 * Same queue check as the For You screen, without the refreshing flag or the header change. Every
 * message takes this path, whatever its what value.
 */
public final class NewsListMessageHandler implements Handler.Callback {
    public final NewsListFragment fragment;

    @Override
    public final boolean handleMessage(Message message) {
        NewsListFragment fragment = this.fragment;
        // A refresh is still running: look at the queue again shortly
        if (fragment.getNorPostShown()) {
            fragment.getUiHandler().removeMessages(1);
            fragment.getUiHandler().sendEmptyMessageDelayed(1, 50L);
        } else if (fragment.getRefreshQueue().poll() != null) {
            // Set before loading, so while it stays true later checks only re-post.
            fragment.setNorPostShown(true);
            NewsListBinding newsListBinding = (NewsListBinding) fragment.getBinding();
            if (newsListBinding != null) {
                newsListBinding.swipeRefresh.setRefreshing(true);
            }
            LoadMoreScrollListener listener = fragment.getScrollListener();
            if (listener != null) {
                listener.reset();
            }
            fragment.getViewModel().loadNews(0);
            fragment.getUiHandler().removeMessages(1);
            fragment.getUiHandler().sendEmptyMessageDelayed(1, 50L);
        }
        // false also passes the message on to the Handler's own handleMessage.
        return false;
    }

    public NewsListMessageHandler(NewsListFragment fragment) {
        this.fragment = fragment;
    }
}
