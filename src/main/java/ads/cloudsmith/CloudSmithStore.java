package ads.cloudsmith;

import com.jalvator.ads.admanager.wf.CloudSmithBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The CloudSmith state of this process: the tier slots per placement, platform and level, and the
 * last price seen per instance.
 */
public final class CloudSmithStore {
    private static final Map<String, CloudSmithBean> LEVELS = new ConcurrentHashMap<>();
    private static final Map<Integer, Double> ECPMS = new ConcurrentHashMap<>();

    private CloudSmithStore() {
    }

    private static String key(String placementId, int platformId, int level) {
        return placementId + "|" + platformId + "|" + level;
    }

    /** A null bean clears the slot. */
    public static void saveLevelBean(String placementId, int platformId, int level, CloudSmithBean bean) {
        if (bean == null) {
            LEVELS.remove(key(placementId, platformId, level));
        } else {
            LEVELS.put(key(placementId, platformId, level), bean);
        }
    }

    public static CloudSmithBean getLevelBean(String placementId, int platformId, int level) {
        return LEVELS.get(key(placementId, platformId, level));
    }

    public static void setEcpm(int instanceId, double ecpm) {
        ECPMS.put(instanceId, ecpm);
    }

    public static double getEcpm(int instanceId) {
        Double ecpm = ECPMS.get(instanceId);
        return ecpm == null ? 0 : ecpm;
    }
}
