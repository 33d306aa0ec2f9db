package ads.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvator.ads.optActualAd.nativeadrender.AdChoicesView;

/**
 * The view a native ad is drawn into: icon, title, description, media, call-to-action button, the
 * "Ad" flag and the ad-choices corner, stacked top to bottom. The network adapters fill the
 * parts and register them for clicks.
 */
public class AdContainer extends FrameLayout {
    private final FrameLayout adIconView;
    private final TextView titleView;
    private final TextView descView;
    private final FrameLayout mediaView;
    private final TextView callToActionView;
    private final TextView adFlagView;
    private final AdChoicesView adChoicesView;

    public AdContainer(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        adIconView = new FrameLayout(context);
        titleView = new TextView(context);
        descView = new TextView(context);
        mediaView = new FrameLayout(context);
        callToActionView = new TextView(context);
        adFlagView = new TextView(context);
        adFlagView.setText("Ad");
        adChoicesView = new AdChoicesView(context);
        column.addView(adIconView);
        column.addView(titleView);
        column.addView(descView);
        column.addView(mediaView);
        column.addView(callToActionView);
        column.addView(adFlagView);
        column.addView(adChoicesView);
        addView(column);
    }

    public FrameLayout getAdIconView() {
        return adIconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescView() {
        return descView;
    }

    public FrameLayout getMediaView() {
        return mediaView;
    }

    public TextView getCallToActionView() {
        return callToActionView;
    }

    public TextView getAdFlagView() {
        return adFlagView;
    }

    public AdChoicesView getAdChoicesView() {
        return adChoicesView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setcallToActionViewText(String text) {
        callToActionView.setText(text);
    }
}
