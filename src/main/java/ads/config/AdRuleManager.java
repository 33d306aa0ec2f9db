package ads.config;

import android.content.Context;

import com.jalvator.ads.ad.data.GlobalConfig;
import com.jalvator.ads.optBean.net.AdPlacementData.AdPlacementRule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The placement rules of the mediation config, by placement id.
 */
public final class AdRuleManager {
    private static final AdRuleManager INSTANCE = new AdRuleManager();

    private final Map<String, AdPlacementRule> rules = new ConcurrentHashMap<>();
    private volatile GlobalConfig globalConfig;

    private AdRuleManager() {
    }

    public static AdRuleManager getInstance() {
        return INSTANCE;
    }

    /** The placement's rule, or null when the config has none for it. */
    public AdPlacementRule getPlacementRule(Context context, String placementId) {
        return placementId == null ? null : rules.get(placementId);
    }

    /** The config's settings for all placements, or null when it has none. */
    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }
}
