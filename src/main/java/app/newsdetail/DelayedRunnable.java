/*
 * A small runnable that does one of two deferred actions, chosen by an integer kind, and casts the
 * stored target to the type that kind needs.
 */
package app.newsdetail;

import ads.BigoInterstitialAd;

public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Kind 0 triggers the next progress update; any other kind shows the interstitial ad.
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // A kind-0 runnable built with a target that is not a NewsContentHtmlFragment
                // throws ClassCastException here.
                NewsContentHtmlFragment newsContentHtmlFragment = (NewsContentHtmlFragment) this.target;
                int defaultPosition = NewsContentHtmlFragment.DEFAULT_POSITION;
                // ProgressUpdateCallback posts this kind one second after each update, so message
                // 1 reaches the fragment's handler again.
                newsContentHtmlFragment.getHandler().sendEmptyMessage(1);
                return;
            default:
                ((BigoInterstitialAd) this.target).interstitialAd.show();
                return;
        }
    }
}
