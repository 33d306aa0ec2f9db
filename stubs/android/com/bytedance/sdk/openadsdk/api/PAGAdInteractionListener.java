// Stand-in for the Pangle ads SDK, an ad service that is not rebuilt here.
package com.bytedance.sdk.openadsdk.api;

public interface PAGAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
