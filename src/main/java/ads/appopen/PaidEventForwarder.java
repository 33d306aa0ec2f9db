/*
 * Turns AdMob paid events for a rewarded interstitial into an AdPaid, built with type 6 and the
 * owner's source ids, and passes it to the loader through notifyPaid and notifyResult.
 */
package ads.appopen;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ads.model.AdPaid;
import ads.ecpm.AdEcpmReporter;

public final class PaidEventForwarder implements OnPaidEventListener {

    public final InterstitialLoadTask.InterstitialLoadHolder holder;
    public final double ecpmValue;

    public PaidEventForwarder(InterstitialLoadTask.InterstitialLoadHolder obj, double ecpmValue) {
        this.holder = obj;
        this.ecpmValue = ecpmValue;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        AdPaid adPaid = AdmobUtils.buildPaidInfo(6, adValue, holder.task.owner.adSourceId, holder.task.owner.adSourceInstanceId);
        // Only loads that had a positive floor are checked. If the rounded paid value equals the
        // rounded floor stored on the owner at load, nothing is sent to AdEcpmReporter.
        if (ecpmValue > 0) {
            double ecpm = EcpmRounding.roundToCent(adPaid.paidValue);
            if (ecpm != holder.task.owner.ecpm) {
                AdEcpmReporter.getInstance().reportPaid(holder.task.owner.adId, adPaid.paidValue);
            }
        }
        // Both notifications run for every paid event, whether or not a report was sent.
        holder.task.owner.notifyPaid(adPaid);
        holder.task.owner.notifyResult(adPaid);

    }
}
