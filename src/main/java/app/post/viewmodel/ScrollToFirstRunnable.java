/*
 * Scrolls a fragment's news list back to its first item when run. Nothing happens when visible is
 * false, when the fragment has no binding yet, or when the list is null.
 */
package app.post.viewmodel;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenia.android.localnews.ui.post.SubjectFragment;

import app.base.BaseFragment;
import com.telrenia.android.localnews.kr.databinding.NewsListBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollToFirstRunnable implements Runnable {
    public final boolean visible;
    public final BaseFragment owner;

    @Override
    public final void run() {
        boolean visible = this.visible;
        BaseFragment owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        if (visible) {
            try {
                // The binding is cast to NewsListBinding; for a fragment with another binding type
                // the cast throws ClassCastException, which the catch prints instead of crashing.
                NewsListBinding binding = (NewsListBinding) owner.binding;
                if (binding != null) {
                    RecyclerView recyclerView = binding.newsList;
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ScrollToFirstRunnable(boolean visible, BaseFragment owner) {
        this.visible = visible;
        this.owner = owner;
    }
}
