package app.notice2;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ads.adapter.AdUtils;
import ads.adapter.RewardedLoadCallback;

/**
 * Forwards a loaded rewarded ad's paid events to its provider as AdPaid.
 */
public final class PaidEventListener implements OnPaidEventListener {
    public final RewardedLoadCallback owner;
    public final int kind;

    public PaidEventListener(RewardedLoadCallback owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        owner.owner.notifyPaid(AdUtils.toAdRevenue(kind, adValue));
    }
}
