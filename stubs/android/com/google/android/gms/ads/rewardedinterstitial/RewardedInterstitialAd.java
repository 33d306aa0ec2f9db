// Stand-in for Google Mobile Ads (AdMob / Ad Manager), an ad service that is not rebuilt here.
// Rewarded interstitial ad: as RewardedAd.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInFullScreenAd;
import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class RewardedInterstitialAd extends StandInFullScreenAd {
    RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        answer(callback, new Impl(adUnitId));
    }

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    private static final class Impl extends RewardedInterstitialAd {
        Impl(String adUnitId) {
            super(adUnitId);
        }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            showPlaceholder(activity, () -> {
                if (listener != null) {
                    listener.onUserEarnedReward(new RewardItem() {
                        @Override
                        public int getAmount() {
                            return 1;
                        }

                        @Override
                        public String getType() {
                            return "coin";
                        }
                    });
                }
            });
        }
    }
}
