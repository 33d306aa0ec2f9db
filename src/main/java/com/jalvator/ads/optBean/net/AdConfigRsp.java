package com.jalvator.ads.optBean.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the mediation config request: the placements and, for each, its ad instances in the
 * server's envelope (code 0 on success).
 */
public class AdConfigRsp {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<Placement> placements;
    }

    public static class Placement {
        @SerializedName("placement_id")
        public String placementId;
        @SerializedName("ad_type")
        public int adType;
        @SerializedName("strategy_mode")
        public int strategyMode;
        public List<Instance> instances;
    }

    public static class Instance {
        @SerializedName("instance_id")
        public int instanceId;
        @SerializedName("platform_id")
        public int platformId;
        @SerializedName("ad_id")
        public String adId;
        /** 0 = waterfall with the configured ecpm, 1 = bidding. */
        @SerializedName("bid_type")
        public int bidType;
        public double ecpm;
    }
}
