/*
 * Smoothly scrolls PostActivity's NestedScrollView so the header's top edge lands at the top of
 * the viewport, with the horizontal scroll reset to 0.
 */
package app.post.viewmodel;

import androidx.core.widget.NestedScrollView;

import com.telrenia.android.localnews.ui.post.PostActivity;

import com.telrenia.android.localnews.kr.databinding.ActivityPostBinding;
import app.ui.base.BaseBindingActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollToHeaderRunnable implements Runnable {
    public final PostActivity activity;

    @Override
    public final void run() {
        BaseBindingActivity activity = this.activity;
        PostActivity.Launcher companion = PostActivity.companion;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        NestedScrollView scrollView = ((ActivityPostBinding) activity.getBinding()).scrollView;
        int top = ((ActivityPostBinding) activity.getBinding()).header.getTop();
        // smoothScrollBy takes deltas, so the current offsets are subtracted: with scrollY 800 and
        // header top 300, dy is -500 and the view scrolls up to 300.
        scrollView.smoothScrollBy(0 - scrollView.getScrollX(), top - scrollView.getScrollY());
    }

    public ScrollToHeaderRunnable(PostActivity activity) {
        this.activity = activity;
    }
}
