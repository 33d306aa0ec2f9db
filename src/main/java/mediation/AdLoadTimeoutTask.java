package mediation;

import com.jalvator.ads.optActualAd.ad.ActualAd;
import com.jalvator.ads.optAdApi.bean.OptAdErrorEnum;

public final class AdLoadTimeoutTask implements Runnable {
    public final ActualAd ad;

    public AdLoadTimeoutTask(ActualAd ad) {
        this.ad = ad;
    }

    @Override
    public final void run() {
        ActualAd ad = this.ad;
        // The timeout path runs only while the ad's state still equals 2 (loading). Any other value leaves
        // the ad untouched.
        if (ad.state == 2) {
            OptAdErrorEnum optAdErrorEnum = OptAdErrorEnum.ERROR_LOAD_TIME_OUT;
            ad.onLoadFailed(optAdErrorEnum.getCode(), 0, optAdErrorEnum.getMsg());
        }
    }
}
