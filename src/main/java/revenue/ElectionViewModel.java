package revenue;

import ads.model.AdPaid;

import com.jalvator.ads.admanager.log.AdLog;

/**
 * The ad SDK's revenue report: each paid value (or, without one, the bid price the ad won at)
 * goes to the SDK's log.
 */
public final class ElectionViewModel {
    private ElectionViewModel() {
    }

    public static void reportPaid(AdPaid adPaid) {
        AdLog.d("revenue", "paid: " + adPaid);
    }
}
