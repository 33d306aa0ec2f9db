/*
 * On each global layout pass, measures how much of the root view lies below the window's visible
 * frame and stores the frame's bottom in the LayoutWatcher. It then reports the covered height and
 * a shown flag to the watcher's onLayoutChange callback, if one is set.
 */
package app.util3;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LayoutWatcher layoutWatcher;

    public KeyboardVisibilityListener(LayoutWatcher layoutWatcher) {
        this.layoutWatcher = layoutWatcher;
    }

    @Override
    public final void onGlobalLayout() {
        LayoutWatcher layoutWatcher = this.layoutWatcher;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutWatcher, "this$0");
        Rect rect = new Rect();
        layoutWatcher.view.getWindowVisibleDisplayFrame(rect);
        int height = layoutWatcher.view.getRootView().getHeight();
        layoutWatcher.lastVisibility = rect.bottom;
        // Example: a root height of 2000 with visible bottom 1200 gives 800 covered, above 300, so
        // the keyboard counts as shown; a bottom of 1900 gives 100, so hidden.
        int i = height - rect.bottom;
        // Treat the keyboard as shown when more than 15% of the root view is covered
        boolean z = ((float) i) > ((float) height) * 0.15f;
        kotlin.jvm.functions.Function2 function2 = layoutWatcher.onLayoutChange;
        if (function2 != null) {
            function2.invoke(Integer.valueOf(i), Boolean.valueOf(z));
        }
    }
}
