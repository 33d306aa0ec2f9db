package fn;

import java.util.HashMap;

import adloader.StrategyFactory;
import ads.cache.loader.AdLoadController;

/**
 * The loaders of the native placements, by placement id. A loader is made for the strategy its
 * placement's rule names (StrategyFactory); the cache item loads each instance's own ad type.
 */
public final class NativeStrategyFactory {
    public static volatile NativeStrategyFactory instance;

    public static NativeStrategyFactory getInstance() {
        if (instance == null) synchronized (NativeStrategyFactory.class) {
            if (instance == null) instance = new NativeStrategyFactory();
        }
        return instance;
    }

    public final HashMap<String, AdLoadController> adLoaderControllers = new HashMap<>();

    /** Null when the placement has no rule or no setting. */
    public final AdLoadController createStrategy(String placementId) {
        return StrategyFactory.getInstance().createStrategy(placementId);
    }
}
