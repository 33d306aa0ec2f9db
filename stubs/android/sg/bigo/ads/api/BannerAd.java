// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
// A banner: adView() is a plain placeholder of the banner's size that reports an impression once on
// screen and a click when tapped.
package sg.bigo.ads.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BannerAd extends Ad {
    private final AdSize adSize;
    private TextView view;

    public BannerAd() {
        this(AdSize.BANNER);
    }

    BannerAd(AdSize adSize) {
        this.adSize = adSize;
    }

    public View adView() {
        if (view == null) {
            Context context = StandInScreen.context();
            if (context == null) {
                return null;
            }
            view = new TextView(context) {
                private boolean impressed;

                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    if (!impressed && interactionListener != null) {
                        impressed = true;
                        interactionListener.onAdImpression();
                    }
                }
            };
            view.setText("Ad · " + slotId + " (" + adSize.width + "x" + adSize.height + ")");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(90, 30, 110));
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> {
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
            });
        }
        return view;
    }

    @Override
    public void destroy() {
        view = null;
    }
}
