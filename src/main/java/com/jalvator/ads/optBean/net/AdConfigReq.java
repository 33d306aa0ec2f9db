package com.jalvator.ads.optBean.net;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the mediation config request (/admediation/init).
 */
public class AdConfigReq {
    @SerializedName("app_id")
    public String appId;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("app_lang")
    public String appLang;

    public AdConfigReq(String appId, String appVersion, String appLang) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.appLang = appLang;
    }
}
