// Stand-in for the Pangle ads SDK, an ad service that is not rebuilt here.
// The SDK entry: a fixed test bidding token.
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGSdk {
    private PAGSdk() {
    }

    public static String getBiddingToken() {
        return "pangle-test-bidding-token";
    }
}
