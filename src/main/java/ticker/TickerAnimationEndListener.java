/*
 * When the ticker animation ends, this copies each column's width into its snapshot through
 * snapshotWidths, calls the view's a(), invalidates it for a redraw and runs the end action.
 */
package ticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;

import com.robinhood.ticker.TickerView;

public final class TickerAnimationEndListener extends AnimatorListenerAdapter {
    public final Runnable endAction;
    public final TickerView tickerView;

    public TickerAnimationEndListener(TickerView tickerView, Runnable runnable) {
        super();
        this.tickerView = tickerView;
        this.endAction = runnable;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.tickerView.e.snapshotWidths();
        this.tickerView.a();
        this.tickerView.invalidate();
        // From API 26 the action runs synchronously here; on older versions it is posted to the
        // view's queue and runs later.
        if (Build.VERSION.SDK_INT >= 26) {
            this.endAction.run();
        } else {
            this.tickerView.post(this.endAction);
        }
    }
}
