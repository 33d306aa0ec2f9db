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
        /** The rule's instance ids; a change makes the caches load the placement in full. */
        private String instanceIds;

        public String getInstanceIds() {
            return instanceIds;
        }

        public void setInstanceIds(String instanceIds) {
            this.instanceIds = instanceIds;
        }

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
        /** Bit flags of the cache algorithm (full load, rank check, AdMob dynamic ids, single cache, preload, serial mode, AdMob pass-through). */
        private int binaryConfig;

        public int getBinaryConfig() {
            return binaryConfig;
        }

        public void setBinaryConfig(int binaryConfig) {
            this.binaryConfig = binaryConfig;
        }

        public int getStrategyMode() {
            return strategyMode;
        }

        public void setStrategyMode(int strategyMode) {
            this.strategyMode = strategyMode;
        }
    }
}
