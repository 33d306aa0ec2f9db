package ads.appopen;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import ads.ecpm.AdEcpmReporter;
import ads.model.AdPaid;

/**
 * Passes paid events from a native load to its adapter, with the floor from that load.
 */
public final class RewardedPaidListener implements OnPaidEventListener {

    public final AdmobNativeAdapter.LoadTask loadCallback;

    public final double cpmFloor;

    public RewardedPaidListener(AdmobNativeAdapter.LoadTask loadCallback, double cpmFloor) {
        this.loadCallback = loadCallback;
        this.cpmFloor = cpmFloor;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        AdmobNativeAdapter.LoadTask loadCallback = this.loadCallback;
        double cpmFloor = this.cpmFloor;
        AdmobNativeAdapter adapter = loadCallback.adapter;
        AdPaid uId = AdmobUtils.buildPaidInfo(3, adValue, adapter.adSourceId, adapter.adSourceInstanceId);
        // Only with a positive floor, and skipped when the converted value equals the adapter's
        // ecpm.
        if (cpmFloor > 0.0d && EcpmRounding.roundToCent(uId.paidValue) != adapter.ecpm) {
            AdEcpmReporter.getInstance().reportPaid(adapter.adId, uId.paidValue);
        }
        // notifyPaid always runs before notifyResult.
        adapter.notifyPaid(uId);
        adapter.notifyResult(uId);
    }
}
