package gn;

import java.util.HashMap;

import adloader.StrategyFactory;
import ads.cache.loader.AdLoadController;

/**
 * The loaders of the splash placements, by placement id. A loader is made for the strategy its
 * placement's rule names (StrategyFactory); the cache item loads each instance's own ad type.
 */
public final class SplashStrategyFactory {
    public static volatile SplashStrategyFactory instance;

    public static SplashStrategyFactory getInstance() {
        if (instance == null) synchronized (SplashStrategyFactory.class) {
            if (instance == null) instance = new SplashStrategyFactory();
        }
        return instance;
    }

    public final HashMap<String, AdLoadController> adLoaderControllers = new HashMap<>();

    /** Null when the placement has no rule or no setting. */
    public final AdLoadController createStrategy(String placementId) {
        return StrategyFactory.getInstance().createStrategy(placementId);
    }
}
