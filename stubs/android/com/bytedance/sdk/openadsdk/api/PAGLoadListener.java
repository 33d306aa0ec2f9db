// Stand-in for the Pangle ads SDK, an ad service that is not rebuilt here.
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<T> {
    void onAdLoaded(T ad);

    void onError(int code, String message);
}
