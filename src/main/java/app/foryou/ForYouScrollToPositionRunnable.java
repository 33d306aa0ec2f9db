/*
 * Scrolls the For You list so the item at a shared index sits at the top, then passes the same
 * index to a project scroll helper. The index is held in a Ref wrapper, so the value used is the
 * one current when the runnable runs, not when it was built.
 */
package app.foryou;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import com.telrenia.android.localnews.kr.databinding.FragmentForyouBinding;
import app.util3.NewsViewExtKt;

public final class ForYouScrollToPositionRunnable implements Runnable {
    public final ForYouFragment fragment;
    public final kotlin.jvm.internal.Ref.IntRef insertIndex;

    @Override
    public final void run() {
        BaseFragment baseFragment = fragment;
        kotlin.jvm.internal.Ref.IntRef index = insertIndex;
        // The binding is read at run time; if it or its list is null, the offset scroll is
        // skipped.
        FragmentForyouBinding listBinding = (FragmentForyouBinding) baseFragment.binding;
        LinearLayoutManager manager = null;
        RecyclerView recyclerView;
        RecyclerView.LayoutManager layoutManager;
        if (listBinding != null && (recyclerView = listBinding.list) != null) {
            layoutManager = recyclerView.getLayoutManager();
        } else {
            layoutManager = null;
        }
        // Only a LinearLayoutManager offers scrollToPositionWithOffset; any other layout manager
        // skips this step, but the helper call below still runs.
        if (layoutManager instanceof LinearLayoutManager) {
            manager = (LinearLayoutManager) layoutManager;
        }
        if (manager != null) {
            // Offset 0 aligns the item with the start of the list: index 5 puts item 5 first in
            // view.
            manager.scrollToPositionWithOffset(index.element, 0);
        }
        FragmentForyouBinding listBinding2 = (FragmentForyouBinding) baseFragment.binding;
        if (listBinding2 != null) {
            RecyclerView recyclerView2 = listBinding2.list;
            if (recyclerView2 != null) {
                NewsViewExtKt.scrollRecyclerViewTo(recyclerView2, index.element);
            }
        }
    }

    public ForYouScrollToPositionRunnable(ForYouFragment fragment, kotlin.jvm.internal.Ref.IntRef insertIndex) {
        this.fragment = fragment;
        this.insertIndex = insertIndex;
    }
}
