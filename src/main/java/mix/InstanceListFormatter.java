package mix;

import com.jalvator.ads.ad.data.OptAdInfoInner;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mix-lite bookkeeping of each instance: loads, missed chances and shows, per instance id.
 */
public final class InstanceListFormatter {
    private static final Map<Integer, int[]> RESULTS = new ConcurrentHashMap<>();

    private InstanceListFormatter() {
    }

    public static void onInstanceLoaded(OptAdInfoInner info, UUID requestId) {
        counts(info.getInstanceId())[0]++;
    }

    public static void onOpportunityExceeded(OptAdInfoInner info, UUID requestId) {
        counts(info.getInstanceId())[1]++;
    }

    public static void onInstanceShown(OptAdInfoInner info) {
        counts(info.getInstanceId())[2]++;
    }

    private static int[] counts(int instanceId) {
        int[] c = RESULTS.get(instanceId);
        if (c == null) {
            c = new int[3];
            RESULTS.put(instanceId, c);
        }
        return c;
    }
}
