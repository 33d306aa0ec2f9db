package app.foryou;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenia.android.localnews.kr.databinding.NewsListBinding;
import app.news.adapter.LoadMoreScrollListener;
import app.util3.NewsViewExtKt;

/**
 * Scroll steps for the news list. Each step runs only when its flag is set. With both set, the
 * list jumps to the top first, then to postIndex.
 */
public final class NewsListScrollRunnable implements Runnable {
    public final kotlin.jvm.internal.Ref.BooleanRef needScrollTop;
    public final NewsListFragment fragment;
    public final kotlin.jvm.internal.Ref.BooleanRef isAddLayNews;
    public final kotlin.jvm.internal.Ref.IntRef postIndex;

    @Override
    public final void run() {
        if (needScrollTop.element) {
            NewsListBinding newsListBinding = (NewsListBinding) fragment.getBinding();
            if (newsListBinding != null) {
                RecyclerView recyclerView = newsListBinding.newsList;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
            LoadMoreScrollListener listener = fragment.getScrollListener();
            if (listener != null) {
                // Reset together with the top scroll so the tracker's distance starts again from
                // zero.
                listener.scrollDistance = 0;
            }
        }
        if (isAddLayNews.element) {
            NewsListBinding newsListBinding = (NewsListBinding) fragment.getBinding();
            if (newsListBinding != null) {
                RecyclerView recyclerView = newsListBinding.newsList;
                if (recyclerView != null) {
                    // Runs at once, unlike the For You version, which posts this step to the view.
                    NewsViewExtKt.scrollRecyclerViewTo(recyclerView, postIndex.element);
                }
            }
        }
    }

    public NewsListScrollRunnable(kotlin.jvm.internal.Ref.BooleanRef needScrollTop, NewsListFragment fragment, kotlin.jvm.internal.Ref.BooleanRef isAddLayNews, kotlin.jvm.internal.Ref.IntRef postIndex) {
        this.needScrollTop = needScrollTop;
        this.fragment = fragment;
        this.isAddLayNews = isAddLayNews;
        this.postIndex = postIndex;
    }
}
