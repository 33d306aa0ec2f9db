/*
 * Runs after a For You list update to decide how to scroll. When needScrollTop is set, it jumps to
 * the first item and zeroes the tracker's stored scroll distance. When isAddLayNews is set, it
 * posts a ForYouScrollToPositionRunnable with the shared insertIndex. The flags and index are Ref
 * wrappers, so values the caller sets after construction are the ones read here, and both branches
 * can run in one pass.
 */
package app.foryou;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenia.android.localnews.kr.databinding.FragmentForyouBinding;
import app.news.adapter.LoadMoreScrollListener;

public final class ForYouScrollTopRunnable implements Runnable {
    public final kotlin.jvm.internal.Ref.BooleanRef needScrollTop;
    public final ForYouFragment fragment;
    public final kotlin.jvm.internal.Ref.BooleanRef isAddLayNews;
    public final kotlin.jvm.internal.Ref.IntRef insertIndex;

    @Override
    public final void run() {
        if (needScrollTop.element) {
            FragmentForyouBinding listBinding = (FragmentForyouBinding) fragment.binding;
            if (listBinding != null) {
                RecyclerView recyclerView = listBinding.list;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
            LoadMoreScrollListener listener = fragment.impressionTracker;
            if (listener != null) {
                // Zeroed so the tracker's running distance matches a list that is now at the top.
                listener.scrollDistance = 0;
            }
        }
        if (isAddLayNews.element) {
            FragmentForyouBinding listBinding = (FragmentForyouBinding) fragment.binding;
            if (listBinding != null) {
                View recyclerView = listBinding.list;
                if (recyclerView != null) {
                    // Posting defers the index scroll to a later pass of the list's message queue
                    // instead of running it inside this call, so it comes after the top scroll
                    // above.
                    recyclerView.post(new ForYouScrollToPositionRunnable(fragment, insertIndex));
                }
            }
        }
    }

    public ForYouScrollTopRunnable(kotlin.jvm.internal.Ref.BooleanRef needScrollTop, ForYouFragment fragment, kotlin.jvm.internal.Ref.BooleanRef isAddLayNews, kotlin.jvm.internal.Ref.IntRef insertIndex) {
        this.needScrollTop = needScrollTop;
        this.fragment = fragment;
        this.isAddLayNews = isAddLayNews;
        this.insertIndex = insertIndex;
    }
}
