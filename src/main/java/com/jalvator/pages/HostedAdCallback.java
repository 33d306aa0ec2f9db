package com.jalvator.pages;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Wraps a full-screen ad's own callback while the ad is shown in one of the SDK's host activities:
 * every event still reaches the ad's callback, and the host closes once the ad is dismissed or
 * could not be shown.
 */
public final class HostedAdCallback extends FullScreenContentCallback {
    public final Activity host;
    public final FullScreenContentCallback inner;

    public HostedAdCallback(Activity host, FullScreenContentCallback inner) {
        this.host = host;
        this.inner = inner;
    }

    @Override
    public void onAdClicked() {
        if (inner != null) inner.onAdClicked();
    }

    @Override
    public void onAdImpression() {
        if (inner != null) inner.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (inner != null) inner.onAdShowedFullScreenContent();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (inner != null) inner.onAdDismissedFullScreenContent();
        host.finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        if (inner != null) inner.onAdFailedToShowFullScreenContent(adError);
        host.finish();
    }
}
