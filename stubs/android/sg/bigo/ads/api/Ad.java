// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
// An ad of any format with its bid (price from stubs.ads.bigo.price, default 1.5). A full-screen
// show lays a plain placeholder over the activity in front and reports opened and impression (an
// error when no activity is known); its label reports a click, its close button closed.
package sg.bigo.ads.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class Ad {
    private final Bid bid = new Bid(Double.parseDouble(System.getProperty("stubs.ads.bigo.price", "1.5")));
    AdInteractionListener interactionListener;
    String slotId;

    public Bid getBid() {
        return bid;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void destroy() {
    }

    /** Called just before closed is reported. */
    void beforeClose(AdInteractionListener listener) {
    }

    void showFullScreen() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdInteractionListener listener = interactionListener;
            Activity activity = StandInScreen.activity();
            if (activity == null) {
                if (listener != null) {
                    listener.onAdError(new AdError(AdError.ERROR_CODE_AD_DISABLE, "no activity to show over"));
                }
                return;
            }
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout overlay = new FrameLayout(activity);
            overlay.setBackgroundColor(Color.rgb(90, 30, 110));
            overlay.setTag("stand-in-ad");
            TextView label = new TextView(activity);
            label.setText("Ad · " + slotId);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(v -> {
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
            });
            overlay.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Button close = new Button(activity);
            close.setText("×");
            close.setOnClickListener(v -> {
                root.removeView(overlay);
                if (interactionListener != null) {
                    beforeClose(interactionListener);
                    interactionListener.onAdClosed();
                }
            });
            overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdImpression();
            }
        });
    }
}
