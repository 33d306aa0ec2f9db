package en;

import java.util.HashMap;

import adloader.StrategyFactory;
import ads.cache.loader.AdLoadController;

/**
 * The loaders of the app-open placements, by placement id. A loader is made for the strategy its
 * placement's rule names (StrategyFactory); the cache item loads each instance's own ad type.
 */
public final class AppOpenStrategyFactory {
    public static volatile AppOpenStrategyFactory instance;

    public static AppOpenStrategyFactory getInstance() {
        if (instance == null) synchronized (AppOpenStrategyFactory.class) {
            if (instance == null) instance = new AppOpenStrategyFactory();
        }
        return instance;
    }

    public final HashMap<String, AdLoadController> adLoaderControllers = new HashMap<>();

    /** Null when the placement has no rule or no setting. */
    public final AdLoadController createStrategy(String placementId) {
        return StrategyFactory.getInstance().createStrategy(placementId);
    }
}
