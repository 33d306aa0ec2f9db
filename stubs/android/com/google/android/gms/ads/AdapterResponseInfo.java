// Stand-in for Google Mobile Ads (AdMob / Ad Manager), an ad service that is not rebuilt here.
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adSourceId;
    private final String adSourceInstanceId;

    public AdapterResponseInfo(String adSourceId, String adSourceInstanceId) {
        this.adSourceId = adSourceId;
        this.adSourceInstanceId = adSourceInstanceId;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public String getAdSourceInstanceId() {
        return adSourceInstanceId;
    }
}
