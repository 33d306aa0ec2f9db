package com.jalvator.ads.optAdApi.config;

/**
 * What the app sets when it starts the ad SDK.
 */
public class OptAdSdkConfig {
    /** Client IP forwarded to the mediation server (x-forwarded-for), empty for none. */
    private String useIp = "";
    private boolean disableAutoLoadInBackground;

    public String getUseIp() {
        return useIp;
    }

    public OptAdSdkConfig setUseIp(String useIp) {
        this.useIp = useIp;
        return this;
    }

    public boolean isDisableAutoLoadInBackground() {
        return disableAutoLoadInBackground;
    }

    public OptAdSdkConfig setDisableAutoLoadInBackground(boolean disableAutoLoadInBackground) {
        this.disableAutoLoadInBackground = disableAutoLoadInBackground;
        return this;
    }
}
