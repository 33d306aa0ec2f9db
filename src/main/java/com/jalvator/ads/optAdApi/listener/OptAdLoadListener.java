package com.jalvator.ads.optAdApi.listener;

import com.jalvator.ads.optAdApi.bean.OptAdError;
import com.jalvator.ads.optAdApi.bean.OptAdInfo;
import com.jalvator.ads.optAdApi.bean.OptStatus;

/**
 * Told how a placement's load goes: the first ad ready, the end of the load, or a load refused
 * because one is already running for the placement.
 */
public interface OptAdLoadListener {
    void onAdLoadFirst(OptAdInfo optAdInfo);

    void onAdLoadEnd(OptStatus optStatus, OptAdInfo optAdInfo, OptAdError optAdError);

    void cannotConcurrencyLoadByPlacementIsLoading();
}
