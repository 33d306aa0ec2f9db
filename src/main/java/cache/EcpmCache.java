package cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The last eCPM an ad instance showed or was paid at, by instance id.
 */
public final class EcpmCache {
    private static final ConcurrentHashMap<Integer, Double> ECPMS = new ConcurrentHashMap<>();

    private EcpmCache() {
    }

    public static void saveEcpm(int instanceId, double ecpm) {
        {
            ECPMS.put(instanceId, ecpm);
        }
    }
}
