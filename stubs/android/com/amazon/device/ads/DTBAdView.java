// Stand-in for the Amazon Publisher Services (APS) ads SDK, an ad service that is not rebuilt here.
// A banner view rendered from a bid's bundle: fetchAd fills it on the main thread with a plain
// placeholder and reports loaded (failed for a bundle without a slot); once the filled view is on
// screen it reports an impression; a tap reports a click; destroy() empties it.
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DTBAdView extends FrameLayout {
    private final DTBAdBaseBannerListener listener;
    private boolean filled;
    private boolean impressed;

    public DTBAdView(Context context, DTBAdBaseBannerListener listener) {
        super(context);
        this.listener = listener;
    }

    public void fetchAd(Bundle renderingBundle) {
        final String slot = renderingBundle == null ? null : renderingBundle.getString("slot");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slot == null) {
                listener.onAdFailed(this);
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad · " + slot);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.rgb(120, 60, 20));
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(v -> listener.onAdClicked(this));
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            filled = true;
            listener.onAdLoaded(this);
            if (isAttachedToWindow()) {
                reportImpression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (filled) {
            reportImpression();
        }
    }

    public void destroy() {
        filled = false;
        removeAllViews();
    }

    private void reportImpression() {
        if (!impressed) {
            impressed = true;
            listener.onImpressionFired(this);
        }
    }
}
