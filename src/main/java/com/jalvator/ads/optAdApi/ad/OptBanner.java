package com.jalvator.ads.optAdApi.ad;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jalvator.ads.optAdApi.listener.OptAdRenderShowListener;
import com.jalvator.ads.optAdApi.renderview.IRenderView;

/** A banner placement: its ad is shown inside a container view. */
public class OptBanner extends OptAd {
    public OptBanner(String placementId) {
        super(placementId, TYPE_BANNER);
    }

    @Nullable
    public IRenderView show(ViewGroup container, String positionId, OptAdRenderShowListener listener) {
        return showInto(container, positionId, listener);
    }
}
