package ads.cloudsmith;

import com.jalvator.ads.ad.data.OptAdInfoInner;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mix-mode bookkeeping of each instance's load chances: how often it filled and how often it
 * could not (its chance passed), per instance id.
 */
public final class AdListLoader {
    private static final Map<Integer, int[]> RESULTS = new ConcurrentHashMap<>();

    private AdListLoader() {
    }

    public static void onInstanceLoaded(OptAdInfoInner info, int instanceId, int platformId, int adType, UUID requestId) {
        counts(instanceId)[0]++;
    }

    public static void onOpportunityExceeded(OptAdInfoInner info, int instanceId, UUID requestId) {
        counts(instanceId)[1]++;
    }

    private static int[] counts(int instanceId) {
        int[] c = RESULTS.get(instanceId);
        if (c == null) {
            c = new int[2];
            RESULTS.put(instanceId, c);
        }
        return c;
    }
}
