package com.jalvator.ads.optAdApi.listener;

import com.jalvator.ads.optAdApi.bean.OptAdInfo;

/**
 * Show listener of ads drawn into the app's own container (banners): also told when a delayed ad
 * becomes ready and when the ad refreshes itself.
 */
public interface OptAdRenderShowListener extends OptAdShowListener {
    void onAdDelayReady();

    void onAdRefresh(OptAdInfo optAdInfo);
}
