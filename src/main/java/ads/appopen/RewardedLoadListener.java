package ads.appopen;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The rewarded ad's load callback; the paid and content callbacks it sets reach the loader through
 * its load task.
 */
public abstract class RewardedLoadListener extends RewardedAdLoadCallback {
    public final AdmobRewardedLoader.LoadTask holder;

    public RewardedLoadListener(AdmobRewardedLoader.LoadTask holder) {
        this.holder = holder;
    }
}
