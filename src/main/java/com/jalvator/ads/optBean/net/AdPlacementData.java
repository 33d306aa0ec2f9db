package com.jalvator.ads.optBean.net;

import com.jalvator.ads.ad.data.GroupData;

import java.util.List;

import ads.model.AdExtraInfo;

/**
 * A placement of the mediation config with its rule.
 */
public class AdPlacementData {
    public String placementId;
    public AdPlacementRule rule;

    /** How a placement loads: its ad groups, strategy setting and extra data. */
    public static class AdPlacementRule {
        private String ruleId;
        private List<GroupData> groups;
        private Setting setting;
        private AdExtraInfo adExtraInfo;

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public List<GroupData> getGroups() {
            return groups;
        }

        public void setGroups(List<GroupData> groups) {
            this.groups = groups;
        }

        public Setting getSetting() {
            return setting;
        }

        public void setSetting(Setting setting) {
            this.setting = setting;
        }

        public AdExtraInfo getAdExtraInfo() {
            return adExtraInfo;
        }

        public void setAdExtraInfo(AdExtraInfo adExtraInfo) {
            this.adExtraInfo = adExtraInfo;
        }
    }

    public static class Setting {
        private int strategyMode;

        public int getStrategyMode() {
            return strategyMode;
        }

        public void setStrategyMode(int strategyMode) {
            this.strategyMode = strategyMode;
        }
    }
}
