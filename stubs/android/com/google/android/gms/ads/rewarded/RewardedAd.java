// Stand-in for Google Mobile Ads (AdMob / Ad Manager), an ad service that is not rebuilt here.
// Rewarded ad: load and show through StandInFullScreenAd; the reward (1 "coin") is earned once
// the ad is shown.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInFullScreenAd;

public abstract class RewardedAd extends StandInFullScreenAd {
    RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        answer(callback, new Impl(adUnitId));
    }

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    static final RewardItem COIN = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "coin";
        }
    };

    private static final class Impl extends RewardedAd {
        Impl(String adUnitId) {
            super(adUnitId);
        }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            showPlaceholder(activity, () -> {
                if (listener != null) {
                    listener.onUserEarnedReward(COIN);
                }
            });
        }
    }
}
