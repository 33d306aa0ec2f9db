package ads.appopen;

import app.dispatch.AdConfigUtil;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import ads.ecpm.AdEcpmReporter;
import ads.model.AdPaid;

import java.util.Random;

/**
 * Handles interstitial paid events and reports the paid value to the eCPM reporter and the
 * listeners.
 */
public final class InterstitialPaidListener implements OnPaidEventListener {

    public final InterstitialAdAdapter adapter;

    public final double cpmFloor;

    public InterstitialPaidListener(InterstitialAdAdapter adapter, double cpmFloor) {
        this.adapter = adapter;
        this.cpmFloor = cpmFloor;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        InterstitialAdAdapter adapter = this.adapter;
        double cpmFloor = this.cpmFloor;
        AdPaid uId = AdmobUtils.buildPaidInfo(2, adValue, adapter.adSourceId, adapter.adSourceInstanceId);
        if (AdConfigUtil.isTestModeAdnId(adapter.lastCode)) {
            // test ads report a random value
            uId.paidValue = (long) new Random().nextInt(100);
        }
        // Only with a positive floor, and skipped when the converted value equals lastEcpm stored
        // at load.
        if (cpmFloor > 0.0d && EcpmRounding.roundToCent(uId.paidValue) != adapter.lastEcpm) {
            AdEcpmReporter.getInstance().reportPaid(adapter.adUnitId, uId.paidValue);
        }
        // notifyPaid always runs before notifyResult.
        adapter.notifyPaid(uId);
        adapter.notifyResult(uId);
    }
}
