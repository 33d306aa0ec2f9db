package com.jalvator.ads.bid.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the server-side bid request: one price per instance that bid, in the server's
 * envelope (code 0 on success).
 */
public class BidResponse {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<Bid> bids;
    }

    public static class Bid {
        @SerializedName("instance_id")
        public int instanceId;
        @SerializedName("platform_id")
        public int platformId;
        public double price;
        public String currency;
        /** The payload the ad is then loaded with. */
        public String adm;
    }
}
