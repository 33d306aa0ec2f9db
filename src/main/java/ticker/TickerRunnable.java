/*
 * Runnable wrapping one TickerView; running it calls that view's e() method, so the call can be
 * posted or scheduled for later.
 */
package ticker;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.robinhood.ticker.TickerView;

public final class TickerRunnable implements Runnable {
    public final TickerView tickerView;

    public TickerRunnable(TickerView tickerView) {
        this.tickerView = tickerView;
    }

    @Override
    public final void run() {
        TickerView tickerView = this.tickerView;
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = TickerView.v;
        tickerView.e();
    }
}
