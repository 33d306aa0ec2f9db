package com.jalvator.ads.ad.data;

import ads.bid.BidInfo;
import ads.model.AdExtraInfo;
import ads.model.AdExtraPlatformInfo;

import java.util.List;
import java.util.Map;

/**
 * The SDK's own record of one ad instance from the mediation config (platform, ad unit, type,
 * price and weights), and of what happened to it while it loaded (bid, real price, floor).
 */
public class OptAdInfoInner {
    private String placementId;
    private String positionId;
    private int instanceId;
    private int platformId;
    private int adType;
    private String adId;
    /** 0 = waterfall instance with a configured price, 1 = bidding instance. */
    private int bidType;
    private int placementStrategyMode;
    private double ecpm;
    private double realEcpm;
    private double pureEcpm;
    private double cpmValueWeights = 1.0;
    private double cpmValueForFloor;
    private int precision;
    /** The instance's place in its cache's current load list. */
    private int index;
    private boolean admobDynamicFloor;
    private BidInfo bidInfo;
    private AdExtraPlatformInfo adExtraPlatformInfo;
    private AdExtraInfo adExtraInfo;
    private Map<String, Object> mediaExtraInfo;
    private List<WrappedInstance> wrappedInstances;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public int getAdType() {
        return adType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public int getPlacementStrategyMode() {
        return placementStrategyMode;
    }

    public void setPlacementStrategyMode(int placementStrategyMode) {
        this.placementStrategyMode = placementStrategyMode;
    }

    /** The price the ranking uses: the bid's price for a bidding instance, else the configured one. */
    public double getEcpm() {
        if (bidInfo != null) {
            return bidInfo.price;
        }
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    /** The price the network reported for the loaded ad, else the ranking price. */
    public double getRealEcpm() {
        return realEcpm > 0 ? realEcpm : getEcpm();
    }

    public void setRealEcpm(double realEcpm) {
        this.realEcpm = realEcpm;
    }

    /** Puts a predicted price (of an instance with no price of its own yet) in as its price. */
    public void setAndRestorePredictEcpm(double predictEcpm) {
        this.ecpm = predictEcpm;
        this.realEcpm = predictEcpm;
    }

    public double getPureEcpm() {
        return pureEcpm;
    }

    public void setPureEcpm(double pureEcpm) {
        this.pureEcpm = pureEcpm;
    }

    public double getCpmValueWeights() {
        return cpmValueWeights;
    }

    public void setCpmValueWeights(double cpmValueWeights) {
        this.cpmValueWeights = cpmValueWeights;
    }

    /** The ranking price times the instance's weight. */
    public double getWeightEcpm() {
        return getEcpm() * cpmValueWeights;
    }

    /** The bid's price times the instance's weight (0 without a bid). */
    public double getWeightBidEcpm() {
        return bidInfo == null ? 0 : bidInfo.price * cpmValueWeights;
    }

    public double getCpmValueForFloor() {
        return cpmValueForFloor;
    }

    public void setCpmValueForFloor(double cpmValueForFloor) {
        this.cpmValueForFloor = cpmValueForFloor;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public boolean isAdmobDynamicFloor() {
        return admobDynamicFloor;
    }

    public void setAdmobDynamicFloor(boolean admobDynamicFloor) {
        this.admobDynamicFloor = admobDynamicFloor;
    }

    public BidInfo getBidInfo() {
        return bidInfo;
    }

    public void setBidInfo(BidInfo bidInfo) {
        this.bidInfo = bidInfo;
    }

    public AdExtraPlatformInfo getAdExtraPlatformInfo() {
        return adExtraPlatformInfo;
    }

    public void setAdExtraPlatformInfo(AdExtraPlatformInfo adExtraPlatformInfo) {
        this.adExtraPlatformInfo = adExtraPlatformInfo;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setMediaExtraInfo(Map<String, Object> mediaExtraInfo) {
        this.mediaExtraInfo = mediaExtraInfo;
    }

    public List<WrappedInstance> getWrappedInstances() {
        return wrappedInstances;
    }

    public void setWrappedInstances(List<WrappedInstance> wrappedInstances) {
        this.wrappedInstances = wrappedInstances;
    }

    public AdExtraInfo getAdExtraInfo() {
        return adExtraInfo;
    }

    public void setAdExtraInfo(AdExtraInfo adExtraInfo) {
        this.adExtraInfo = adExtraInfo;
    }

    /** A network reached through another network's mediation, by its network id. */
    public static class WrappedInstance {
        private int adnId;
        private int instanceId;
        private double ecpm;

        public int getInstanceId() {
            return instanceId;
        }

        public void setEcpm(double ecpm) {
            this.ecpm = ecpm;
        }

        public int getAdnId() {
            return adnId;
        }

        public void setAdnId(int adnId) {
            this.adnId = adnId;
        }
    }
}
