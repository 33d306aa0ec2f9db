package ads.appopen;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ads.model.AdPaid;

import ads.ecpm.AdEcpmReporter;

public final class AppOpenPaidForwarder implements OnPaidEventListener {

    public final BannerAdAdapter.Callback callback;
    public final double cpm;

    public AppOpenPaidForwarder(BannerAdAdapter.Callback callback, double cpm) {
        this.callback = callback;
        this.cpm = cpm;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        BannerAdAdapter.Callback callback = this.callback;
        double cpm = this.cpm;

        BannerAdAdapter adapter = callback.adapter;
        AdPaid paidBean = AdmobUtils.buildPaidInfo(
                1, adValue, adapter.adSourceId, adapter.adSourceInstanceId);
        if (cpm > 0) {
            double newEcpm = EcpmRounding.roundToCent(paidBean.paidValue);
            if (newEcpm != adapter.lastEcpm) {
                AdEcpmReporter.getInstance().reportPaid(adapter.adUnitId, paidBean.paidValue);
            }
        }

        adapter.notifyPaid(paidBean);
        adapter.notifyResult(paidBean);
    }
}
