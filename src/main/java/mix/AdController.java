package mix;

import com.jalvator.ads.ad.data.OptAdInfoInner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * When each mix-mode instance last showed, by instance id.
 */
public final class AdController {
    private static final AdController INSTANCE = new AdController();

    private final Map<Integer, Long> lastShown = new ConcurrentHashMap<>();

    private AdController() {
    }

    public static AdController getInstance() {
        return INSTANCE;
    }

    public void onAdShown(OptAdInfoInner info) {
        lastShown.put(info.getInstanceId(), System.currentTimeMillis());
    }
}
