package com.jalvator.ads.optUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * AdMob tells its price only through paid events. This keeps, per key (an ad id, or an ad id and
 * network id), the average of the eCPMs paid so far, as the estimate for the next load.
 */
public final class AdmobEcpmUtil {
    private static final AdmobEcpmUtil INSTANCE = new AdmobEcpmUtil();

    private final Map<String, double[]> sums = new HashMap<>();

    private AdmobEcpmUtil() {
    }

    public static AdmobEcpmUtil getInstance() {
        return INSTANCE;
    }

    /** The average paid eCPM under key, or 0 when nothing was paid yet. */
    public synchronized double getEcpm(String key) {
        double[] s = sums.get(key);
        return s == null ? 0 : s[0] / s[1];
    }

    /** Adds a paid eCPM under key and returns the new average. */
    public synchronized double calculateEcpm(String key, double paidEcpm) {
        double[] s = sums.get(key);
        if (s == null) {
            s = new double[2];
            sums.put(key, s);
        }
        s[0] += paidEcpm;
        s[1] += 1;
        return s[0] / s[1];
    }
}
