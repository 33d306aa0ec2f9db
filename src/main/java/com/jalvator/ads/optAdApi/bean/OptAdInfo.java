package com.jalvator.ads.optAdApi.bean;

import com.jalvator.ads.ad.data.OptAdInfoInner;

/**
 * What the app is told about a loaded or shown ad: placement, platform, instance and price.
 */
public class OptAdInfo {
    private String placementId;
    private String positionId;
    private int platformId = -1;
    private int adType;
    private String mainInfo;
    private double ecpm;
    private int precision;

    /** Copies the public part of the SDK's own ad record. */
    public void setValueFromInner(OptAdInfoInner inner) {
        if (inner == null) {
            return;
        }
        this.placementId = inner.getPlacementId();
        this.positionId = inner.getPositionId();
        this.platformId = inner.getPlatformId();
        this.adType = inner.getAdType();
        this.mainInfo = inner.getAdId();
        this.ecpm = inner.getEcpm();
        this.precision = inner.getPrecision();
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getAdType() {
        return adType;
    }

    /** The ad unit id the ad came from. */
    public String getMainInfo() {
        return mainInfo;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}
