package ads.config;

import android.content.Context;

import com.jalvator.ads.ad.data.GlobalConfig;
import com.jalvator.ads.ad.data.GroupData;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.optBean.net.AdConfigRsp;
import com.jalvator.ads.optBean.net.AdPlacementData;
import com.jalvator.ads.optBean.net.AdPlacementData.AdPlacementRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.cloudsmith.AdListSorter;
import ads.model.AdExtraInfo;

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

    /** Whether any config has given rules yet. */
    public boolean hasRules() {
        return !rules.isEmpty();
    }

    /** Takes the placements of a config answer as the rules, one group of instances each. */
    public void applyConfig(AdConfigRsp rsp) {
        if (rsp == null || rsp.data == null || rsp.data.placements == null) {
            return;
        }
        for (AdConfigRsp.Placement placement : rsp.data.placements) {
            List<OptAdInfoInner> ads = new ArrayList<>();
            if (placement.instances != null) {
                for (AdConfigRsp.Instance instance : placement.instances) {
                    OptAdInfoInner info = new OptAdInfoInner();
                    info.setPlacementId(placement.placementId);
                    info.setAdType(placement.adType);
                    info.setInstanceId(instance.instanceId);
                    info.setPlatformId(instance.platformId);
                    info.setAdId(instance.adId);
                    info.setBidType(instance.bidType);
                    info.setPlacementStrategyMode(placement.strategyMode);
                    info.setEcpm(instance.ecpm);
                    ads.add(info);
                }
            }
            GroupData group = new GroupData();
            group.setAdList(ads);
            AdPlacementData.Setting setting = new AdPlacementData.Setting();
            setting.setStrategyMode(placement.strategyMode);
            AdPlacementRule rule = new AdPlacementRule();
            rule.setGroups(new ArrayList<>(Collections.singletonList(group)));
            rule.setSetting(setting);
            AdExtraInfo extraInfo = new AdExtraInfo();
            extraInfo.pid = placement.placementId;
            rule.setAdExtraInfo(extraInfo);
            rules.put(placement.placementId, rule);
        }
        // New rules: the next cache check loads in full.
        AdListSorter.forceFullLoad = true;
    }

    /** A load waiting for the placement rules: started when they are there, failed when not. */
    public interface ConfigCallback {
        void startLoad();

        void failNoConfig();
    }

    /** The config's settings for all placements, or null when it has none. */
    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }
}
