/*
 * A lazily created singleton that picks a loading strategy per placement. createStrategy reads the
 * placement rule through AdRuleManager and maps its strategy mode to a MixStrategy,
 * WaterfallStrategy or MixLiteStrategy; LoadTask caches the result in adLoaderControllers.
 */
package adloader;

import android.content.Context;

import com.jalvator.ads.ad.data.ControllerData;
import com.jalvator.ads.optBean.net.AdPlacementData;

import java.util.HashMap;

import ads.config.AdRuleManager;
import ads.core.AppContext;
import ads.cache.loader.AdLoadController;
import strategy.MixLiteStrategy;
import strategy.MixStrategy;
import strategy.WaterfallStrategy;

public final class StrategyFactory {
    public static volatile StrategyFactory instance;

    public static StrategyFactory getInstance() {
        if (instance == null) synchronized (StrategyFactory.class) {
            if (instance == null) instance = new StrategyFactory();
        }
        return instance;
    }

    /**
     * Keyed by placement id and filled by LoadTask; a plain HashMap with no locking of its own.
     */
    public HashMap<String, AdLoadController> adLoaderControllers = new HashMap<>();

    public final AdLoadController createStrategy(final String placementId) {
        final Context context = AppContext.getInstance().getContext();
        AdPlacementData.AdPlacementRule rule = AdRuleManager.getInstance().getPlacementRule(context, placementId);
        // A null return tells the caller there is no config for this placement.
        if (rule == null || rule.getSetting() == null) {
            return null;
        }

        if (rule.getSetting().getStrategyMode() == ControllerData.STRATEGY_MODE_MIX) {
            return new MixStrategy(placementId);
        } else if (rule.getSetting().getStrategyMode() == ControllerData.STRATEGY_MODE_WATERFALL) {
            return new WaterfallStrategy(placementId);
        } else if (rule.getSetting().getStrategyMode() == ControllerData.STRATEGY_MODE_MIX_LITE) {
            return new MixLiteStrategy(placementId);
        } else {
            // Any unrecognised mode falls back to MixStrategy, the same result as the mix mode.
            return new MixStrategy(placementId);
        }
    }
}
