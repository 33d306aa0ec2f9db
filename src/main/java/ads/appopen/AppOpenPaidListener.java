package ads.appopen;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ads.model.AdPaid;

import ads.ecpm.AdEcpmReporter;

public final class AppOpenPaidListener implements OnPaidEventListener {

    public final AppOpenLoadCallback loadCallback;
    public final double cpm;

    public AppOpenPaidListener(AppOpenLoadCallback loadCallback, double cpm) {
        this.loadCallback = loadCallback;
        this.cpm = cpm;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        AppOpenLoadCallback loadCallback = this.loadCallback;
        double cpm = this.cpm;

        AppOpenManager loader = loadCallback.manager;
        AdPaid paidBean = AdmobUtils.buildPaidInfo(
                5, adValue, loader.adSourceId, loader.adSourceInstanceId);
        if (cpm > 0) {
            double newEcpm = EcpmRounding.roundToCent(paidBean.paidValue);
            if (newEcpm != loader.ecpm) {
                AdEcpmReporter.getInstance().reportPaid(loader.adId, paidBean.paidValue);
            }
        }

        loader.notifyPaid(paidBean);
        loader.notifyResult(paidBean);
    }
}
