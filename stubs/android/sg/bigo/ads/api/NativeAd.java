// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
// A native ad: plain texts and an image creative; the app binds them into its own layout, and a tap
// on a registered view reports a click.
package sg.bigo.ads.api;

import android.graphics.Color;
import android.view.View;

import java.util.List;

public class NativeAd extends Ad {
    public enum CreativeType {
        UNKNOWN,
        IMAGE,
        VIDEO
    }

    public String getTitle() {
        return "Ad · " + slotId;
    }

    public String getDescription() {
        return "Sponsored";
    }

    public String getCallToAction() {
        return "Open";
    }

    public CreativeType getCreativeType() {
        return CreativeType.IMAGE;
    }

    public VideoController getVideoController() {
        return null;
    }

    public void registerViewForInteraction(NativeAdView nativeAdView, MediaView mediaView, AdIconView adIconView, AdOptionsView adOptionsView, List<View> clickableViews) {
        mediaView.setBackgroundColor(Color.rgb(90, 30, 110));
        adIconView.setBackgroundColor(Color.rgb(200, 160, 40));
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
            });
        }
    }
}
