// Stand-in for Google Mobile Ads (AdMob / Ad Manager), an ad service that is not rebuilt here.
// A banner view. A load answers on the main thread: filled (unless the system property
// stubs.ads.admob.noFill is "true", then error 3, no fill) with a plain placeholder of the ad's
// size; once the filled view is on screen it reports an impression and a paid event
// (stubs.ads.admob.valueMicros, default 1500 micros USD, precise); a tap reports opened, clicked
// and, as no landing page opens, closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean filled;
    private boolean impressed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Boolean.getBoolean("stubs.ads.admob.noFill")) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.",
                            "com.google.android.gms.ads", null));
                }
                return;
            }
            responseInfo = new ResponseInfo(new AdapterResponseInfo(StandInFullScreenAd.AD_SOURCE_ID, adUnitId + "-instance"));
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad · " + adUnitId);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.rgb(30, 60, 110));
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(v -> {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdClicked();
                    adListener.onAdClosed();
                }
            });
            float density = getResources().getDisplayMetrics().density;
            AdSize size = adSize != null ? adSize : AdSize.BANNER;
            addView(label, new LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density), Gravity.CENTER));
            filled = true;
            impressed = false;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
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

    private void reportImpression() {
        if (impressed) {
            return;
        }
        impressed = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (onPaidEventListener != null) {
            long micros = Long.getLong("stubs.ads.admob.valueMicros", 1500L);
            onPaidEventListener.onPaidEvent(AdValue.zza(AdValue.PRECISION_PRECISE, "USD", micros));
        }
    }

    public void destroy() {
        filled = false;
        removeAllViews();
    }
}
