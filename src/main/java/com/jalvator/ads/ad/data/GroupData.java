package com.jalvator.ads.ad.data;

import java.util.List;

/**
 * One ad group of a placement rule: its ad instances (all of one platform) and its settings.
 */
public class GroupData {
    private List<OptAdInfoInner> adList;
    private AdGroupSetting adGroupSetting;

    public List<OptAdInfoInner> getAdList() {
        return adList;
    }

    public void setAdList(List<OptAdInfoInner> adList) {
        this.adList = adList;
    }

    public AdGroupSetting getAdGroupSetting() {
        return adGroupSetting;
    }

    public void setAdGroupSetting(AdGroupSetting adGroupSetting) {
        this.adGroupSetting = adGroupSetting;
    }

    public static class AdGroupSetting {
        /** 1 turns on the tiered (CloudSmith) choice of the group's instances. */
        private int enableDetection;

        public int getEnableDetection() {
            return enableDetection;
        }

        public void setEnableDetection(int enableDetection) {
            this.enableDetection = enableDetection;
        }
    }
}
