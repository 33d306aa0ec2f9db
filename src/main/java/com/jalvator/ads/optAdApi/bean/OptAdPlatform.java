package com.jalvator.ads.optAdApi.bean;

/**
 * Names of the ad platforms by the ids the mediation config uses.
 */
public final class OptAdPlatform {
    private OptAdPlatform() {
    }

    public static String getPlatFormName(int platformId) {
        switch (platformId) {
            case 4:
                return "Admob";
            case 7:
                return "IronSource";
            case 9:
                return "AppLovin";
            case 11:
                return "Facebook";
            case 15:
                return "Tapjoy";
            case 20:
                return "AppLovinMax";
            default:
                return "Platform" + platformId;
        }
    }
}
