// Stand-in for FloatingX (the floating view's event listener, not on Maven Central), with the event names the
// app's listeners override: the view installed, that is first shown (onMenuRefresh), touched (onTouchDown/onTouchUp),
// dragged (onScrollStart/onScrollEnd) and removed for good (onDismiss). Each event defaults to nothing.
package com.petterp.floatingx.listener;

import android.view.MotionEvent;

public interface IFxViewListener {
    default void onMenuRefresh() {
    }

    default void onTouchDown(MotionEvent event) {
    }

    default void onTouchUp(MotionEvent event) {
    }

    default void onScrollStart() {
    }

    default void onScrollEnd() {
    }

    default void onDismiss() {
    }
}
