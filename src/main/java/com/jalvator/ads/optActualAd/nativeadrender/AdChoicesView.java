package com.jalvator.ads.optActualAd.nativeadrender;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The corner of a native ad where the network puts its ad-choices mark.
 */
public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context) {
        super(context);
    }
}
