// Stand-in for the Pangle ads SDK, an ad service that is not rebuilt here.
// What a load asks for: a timeout and, for a bid that was won, the bid's ad string.
package com.bytedance.sdk.openadsdk.api;

public class PAGRequest {
    private int timeout;
    private String adString;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setAdString(String adString) {
        this.adString = adString;
    }

    public String getAdString() {
        return adString;
    }
}
