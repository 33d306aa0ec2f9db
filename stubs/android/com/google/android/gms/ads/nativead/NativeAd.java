// Stand-in for Google Mobile Ads (AdMob / Ad Manager), an ad service that is not rebuilt here.
// A native ad with fixed test texts and no icon. Binding it to a NativeAdView reports an impression
// and a paid value (stubs.ads.admob.valueMicros, default 1500 micros USD); a tap on its
// call-to-action reports a click.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInFullScreenAd;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract void destroy();

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract ResponseInfo getResponseInfo();

    abstract void onBound(NativeAdView view);

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    public static NativeAd standIn(String adUnitId, AdListener listener) {
        return new NativeAd() {
            private OnPaidEventListener paidListener;

            @Override
            public String getHeadline() {
                return "Test ad " + adUnitId;
            }

            @Override
            public String getBody() {
                return "A test native ad.";
            }

            @Override
            public String getCallToAction() {
                return "Open";
            }

            @Override
            public Image getIcon() {
                return null;
            }

            @Override
            public void destroy() {
            }

            @Override
            public void setOnPaidEventListener(OnPaidEventListener l) {
                this.paidListener = l;
            }

            @Override
            public ResponseInfo getResponseInfo() {
                return new ResponseInfo(new AdapterResponseInfo(StandInFullScreenAd.AD_SOURCE_ID, adUnitId + "-instance"));
            }

            @Override
            void onBound(NativeAdView view) {
                if (view.getCallToActionView() != null) {
                    view.getCallToActionView().setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    });
                }
                if (listener != null) {
                    listener.onAdImpression();
                }
                if (paidListener != null) {
                    paidListener.onPaidEvent(AdValue.zza(AdValue.PRECISION_PRECISE, "USD", Long.getLong("stubs.ads.admob.valueMicros", 1500L)));
                }
            }
        };
    }
}
