// Stand-in for the Amazon Publisher Services (APS) ads SDK, an ad service that is not rebuilt here.
// An interstitial rendered from a bid's bundle: fetchAd reports loaded on the main thread (failed
// for a bundle without a slot); show lays a plain placeholder over the activity in front and
// reports open and impression; its "Ad" label reports a click, its close button closed.
package com.amazon.device.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class DTBAdInterstitial {
    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    private static boolean tracking;

    private final DTBAdInterstitialListener listener;
    private String slot;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.listener = listener;
        track(context);
    }

    /** Follows the activity in front, which show() lays its placeholder over. */
    private static synchronized void track(Context context) {
        if (context instanceof Activity) {
            resumed = new WeakReference<>((Activity) context);
        }
        if (tracking || context == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        tracking = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { resumed = new WeakReference<>(activity); }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public void fetchAd(Bundle renderingBundle) {
        slot = renderingBundle == null ? null : renderingBundle.getString("slot");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slot == null) {
                listener.onAdFailed(null);
            } else {
                listener.onAdLoaded(null);
            }
        });
    }

    public void show() {
        Activity activity = resumed.get();
        if (activity == null || slot == null) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.rgb(120, 60, 20));
        overlay.setTag("stand-in-ad");
        TextView label = new TextView(activity);
        label.setText("Ad · " + slot);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(v -> listener.onAdClicked(v));
        overlay.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("×");
        close.setOnClickListener(v -> {
            root.removeView(overlay);
            listener.onAdClosed(overlay);
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdOpen(overlay);
        listener.onImpressionFired(overlay);
    }
}
