/*
 * Clears the highlight overlay's background to transparent when the item is touched, and skips
 * this when the item layout has no highlight binding or view.
 */
package adapter.holder;

import android.view.MotionEvent;
import android.view.View;

import com.telrenia.android.localnews.kr.databinding.ItemHighlightBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ForyouTouchListener implements View.OnTouchListener {

	public final NewsItemHolder holder;

	public ForyouTouchListener(NewsItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        ItemHighlightBinding highlight = this.holder.getBinding().newsLayout.highlight;
        if (highlight != null) {
            View highlightView = highlight.highlightView;
            if (highlightView != null) {
                highlightView.setBackgroundColor(0);
            }
        }

        // Returning false leaves the touch unconsumed, so the view's normal click handling still
        // runs.
        return false;
    }
}
