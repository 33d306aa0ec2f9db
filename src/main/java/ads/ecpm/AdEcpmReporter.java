package ads.ecpm;

import com.jalvator.ads.admob.AdmobFillRateInstance;
import com.jalvator.ads.optUtils.AdmobEcpmUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * AdMob's dynamic floor: per ad unit, whether loads at a floor filled, and what it paid; the next
 * floor is chosen from these.
 */
public final class AdEcpmReporter {
    private static final AdEcpmReporter INSTANCE = new AdEcpmReporter();

    public final ConcurrentHashMap<String, AdmobFillRateInstance> fillRateInstances = new ConcurrentHashMap<>();

    private AdEcpmReporter() {
    }

    public static AdEcpmReporter getInstance() {
        return INSTANCE;
    }

    public void reportLoaded(String adId, double floor) {
        instance(adId).record(floor, true);
    }

    public void reportLoadFailed(String adId, double floor) {
        instance(adId).record(floor, false);
    }

    public void reportPaid(String adId, double paidEcpm) {
        AdmobEcpmUtil.getInstance().calculateEcpm(adId, paidEcpm);
    }

    /** The highest floor at which adId filled at least fillRate of its loads. */
    public double getFillRateFloor(String adId, double fillRate) {
        return instance(adId).getFloor(fillRate);
    }

    private AdmobFillRateInstance instance(String adId) {
        AdmobFillRateInstance instance = fillRateInstances.get(adId);
        if (instance == null) {
            instance = new AdmobFillRateInstance(adId);
            AdmobFillRateInstance old = fillRateInstances.putIfAbsent(adId, instance);
            if (old != null) {
                instance = old;
            }
        }
        return instance;
    }
}
