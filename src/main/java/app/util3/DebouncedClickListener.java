/*
 * Click listener that drops clicks arriving too soon after the last accepted one and passes each
 * accepted click to a Kotlin function; the last accepted time lives in a LongRef, so listeners
 * built with the same ref share one window.
 */
package app.util3;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DebouncedClickListener implements View.OnClickListener {
    /**
     * Milliseconds of the last accepted click; 0 means no click has been accepted yet.
     */
    public final kotlin.jvm.internal.Ref.LongRef lastClickTime;
    public final long minInterval;
    public final kotlin.jvm.functions.Function1 action;

    public DebouncedClickListener(kotlin.jvm.internal.Ref.LongRef lastClickTime, long minInterval, kotlin.jvm.functions.Function1 action) {
        this.lastClickTime = lastClickTime;
        this.minInterval = minInterval;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        kotlin.jvm.internal.Ref.LongRef lastClickTime = this.lastClickTime;
        long minInterval = this.minInterval;
        kotlin.jvm.functions.Function1 action = this.action;
        Intrinsics.checkNotNullParameter(lastClickTime, "$lastClickTime");
        Intrinsics.checkNotNullParameter(action, "$action");
        long currentTimeMillis = System.currentTimeMillis();
        long previous = lastClickTime.element;
        // Example with minInterval 500 and previous 1000: a click at 1300 gives 300 and is dropped
        // without moving the stored time, while one at 1600 gives 600 and is accepted.
        long elapsed = currentTimeMillis - previous;
        // Accept the first click, a clock that went backwards, or a click after the interval
        if (previous == 0 || elapsed <= 0 || elapsed >= minInterval) {
            lastClickTime.element = currentTimeMillis;
            Intrinsics.checkNotNullExpressionValue(v, "it");
            action.invoke(v);
        }
    }
}
