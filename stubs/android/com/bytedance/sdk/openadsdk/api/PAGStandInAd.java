// Stand-in for the Pangle ads SDK, an ad service that is not rebuilt here.
// Shared by the stand-in's formats. A load answers on the main thread: filled, with the bid price
// in getMediaExtraInfo().get("price") (system property stubs.ads.pangle.price, default 2.0; 0 means
// a non-bidding fill), or error 20001 "no fill" when stubs.ads.pangle.noFill is "true". The price
// the ad won or lost at is kept (win/loss). A show lays a plain placeholder over the activity and
// reports showed; its "Ad" label reports a click, its close button a dismiss.
package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public abstract class PAGStandInAd {
    public static final int NO_FILL = 20001;

    protected final String adUnitId;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    public Double wonAt;
    public Double lostAt;
    public String lossReason;

    protected PAGStandInAd(String adUnitId) {
        this.adUnitId = adUnitId;
        double price = Double.parseDouble(System.getProperty("stubs.ads.pangle.price", "2.0"));
        mediaExtraInfo.put("price", price);
    }

    /** Answers a load on the main thread with the ad or the no-fill error. */
    protected static <T> void answer(T ad, Consumer<T> onLoaded, ErrorSink onError) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Boolean.getBoolean("stubs.ads.pangle.noFill")) {
                onError.onError(NO_FILL, "no fill");
            } else {
                onLoaded.accept(ad);
            }
        });
    }

    public interface ErrorSink {
        void onError(int code, String message);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void win(Double price) {
        this.wonAt = price;
    }

    public void loss(Double price, String reason, String winBidder) {
        this.lostAt = price;
        this.lossReason = reason;
    }

    /** Lays the placeholder over the activity; onClick and onClose run on its label and button. */
    protected void showPlaceholder(Activity activity, Runnable onShow, Runnable onClick, Runnable onClose) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.rgb(20, 90, 70));
        overlay.setTag("stand-in-ad");
        TextView label = new TextView(activity);
        label.setText("Ad · " + adUnitId);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(v -> onClick.run());
        overlay.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("×");
        close.setOnClickListener(v -> {
            root.removeView(overlay);
            onClose.run();
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onShow.run();
    }
}
