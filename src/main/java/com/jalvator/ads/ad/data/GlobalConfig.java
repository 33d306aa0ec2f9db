package com.jalvator.ads.ad.data;

import java.util.List;

/**
 * Settings of the mediation config that hold for every placement: the ad networks running in
 * test mode (their test ad units are loaded and their errors shown).
 */
public class GlobalConfig {
    private List<Integer> testModeAdnId;

    public List<Integer> getTestModeAdnId() {
        return testModeAdnId;
    }

    public void setTestModeAdnId(List<Integer> testModeAdnId) {
        this.testModeAdnId = testModeAdnId;
    }
}
