/*
 * On touch, clears the card root's background to transparent and returns false so the touch still
 * reaches click handling.
 */
package adapter.holder;

import android.view.MotionEvent;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class TopTouchListener implements View.OnTouchListener {

    public final NewsCardViewHolder holder;

    public TopTouchListener(NewsCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        this.holder.getBinding().getRoot().setBackgroundColor(0);
        return false;
    }
}
