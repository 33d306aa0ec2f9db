package com.jalvator.ads.optAdApi.config;

/**
 * What the app sets when it starts the ad SDK.
 */
public class OptAdSdkConfig {
    /** Client IP forwarded to the mediation server (x-forwarded-for), empty for none. */
    private String useIp = "";
    private boolean disableAutoLoadInBackground;
    /** Activities (class-name parts) whose start does not count as the app coming to the front. */
    private java.util.List<String> filterForegroundActivity;
    /** Asked to start the SDK again when loaders are touched while it is not running. */
    private AssistCallback assistCallback;
    /** Clicks in one show of an AdMob / Meta full-screen ad after which the ad is closed; 0 or less never closes. */
    private int admobClickLimitCount;
    private int metaClickLimitCount;

    public interface AssistCallback {
        void reInitSdk();
    }

    public java.util.List<String> getFilterForegroundActivity() {
        return filterForegroundActivity;
    }

    public OptAdSdkConfig setFilterForegroundActivity(java.util.List<String> filterForegroundActivity) {
        this.filterForegroundActivity = filterForegroundActivity;
        return this;
    }

    public AssistCallback getAssistCallback() {
        return assistCallback;
    }

    public OptAdSdkConfig setAssistCallback(AssistCallback assistCallback) {
        this.assistCallback = assistCallback;
        return this;
    }

    public int getAdmobClickLimitCount() {
        return admobClickLimitCount;
    }

    public OptAdSdkConfig setAdmobClickLimitCount(int admobClickLimitCount) {
        this.admobClickLimitCount = admobClickLimitCount;
        return this;
    }

    public int getMetaClickLimitCount() {
        return metaClickLimitCount;
    }

    public OptAdSdkConfig setMetaClickLimitCount(int metaClickLimitCount) {
        this.metaClickLimitCount = metaClickLimitCount;
        return this;
    }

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
