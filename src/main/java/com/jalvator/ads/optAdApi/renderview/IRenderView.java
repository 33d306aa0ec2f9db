package com.jalvator.ads.optAdApi.renderview;

/**
 * A view the SDK drew an ad into; destroy() releases the ad.
 */
public interface IRenderView {
    void destroy();
}
