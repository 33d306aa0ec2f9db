/*
 * On every animation frame, this passes the animated fraction to the view's state through
 * applyProgress, then calls the view's a() and invalidates the view so the new state is drawn.
 */
package ticker;

import android.animation.ValueAnimator;

import com.robinhood.ticker.TickerView;

public final class TickerAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TickerView tickerView;

    public TickerAnimatorUpdateListener(TickerView tickerView) {
        this.tickerView = tickerView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.tickerView.e.applyProgress(valueAnimator.getAnimatedFraction());
        this.tickerView.a();
        this.tickerView.invalidate();
    }
}
