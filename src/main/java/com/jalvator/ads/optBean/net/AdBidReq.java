package com.jalvator.ads.optBean.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the server-side bid request (/bid/custom/wrapper): the placement and the bidding
 * instances to get prices for.
 */
public class AdBidReq {
    @SerializedName("app_id")
    public String appId;
    @SerializedName("placement_id")
    public String placementId;
    public List<AdConfigRsp.Instance> instances;

    public AdBidReq(String appId, String placementId, List<AdConfigRsp.Instance> instances) {
        this.appId = appId;
        this.placementId = placementId;
        this.instances = instances;
    }
}
