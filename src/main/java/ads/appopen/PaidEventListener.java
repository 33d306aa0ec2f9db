package ads.appopen;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ads.ecpm.AdEcpmReporter;
import ads.model.AdPaid;

public final class PaidEventListener implements OnPaidEventListener {
    public final RewardedLoadListener owner;
    public final double floorEcpm;

    @Override
    public final void onPaidEvent(AdValue value) {
        RewardedLoadListener owner = this.owner;
        double floorEcpm = this.floorEcpm;
        AdmobRewardedLoader loader = owner.holder.loader;
        AdPaid info = AdmobUtils.buildPaidInfo(4, value, loader.adSourceId, loader.adSourceInstanceId);
        // Reported only when a floor was given and the paid value to the cent differs from the ecpm
        // stored at load. notifyPaid and notifyResult are sent either way.
        if (floorEcpm > 0 && EcpmRounding.roundToCent(info.paidValue) != loader.ecpm) {
            AdEcpmReporter.getInstance().reportPaid(loader.adId, info.paidValue);
        }
        loader.notifyPaid(info);
        loader.notifyResult(info);
    }

    public PaidEventListener(RewardedLoadListener owner, double floorEcpm) {
        this.owner = owner;
        this.floorEcpm = floorEcpm;
    }
}
