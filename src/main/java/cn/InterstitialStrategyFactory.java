package cn;

import java.util.HashMap;

import adloader.StrategyFactory;
import ads.cache.loader.AdLoadController;

/**
 * The loaders of the interstitial placements, by placement id. A loader is made for the strategy its
 * placement's rule names (StrategyFactory); the cache item loads each instance's own ad type.
 */
public final class InterstitialStrategyFactory {
    public static volatile InterstitialStrategyFactory instance;

    public static InterstitialStrategyFactory getInstance() {
        if (instance == null) synchronized (InterstitialStrategyFactory.class) {
            if (instance == null) instance = new InterstitialStrategyFactory();
        }
        return instance;
    }

    public final HashMap<String, AdLoadController> adLoaderControllers = new HashMap<>();

    /** Null when the placement has no rule or no setting. */
    public final AdLoadController createStrategy(String placementId) {
        return StrategyFactory.getInstance().createStrategy(placementId);
    }
}
