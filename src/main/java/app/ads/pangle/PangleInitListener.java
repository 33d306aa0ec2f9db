package app.ads.pangle;

import androidx.annotation.NonNull;

import com.jalvator.ads.admanager.log.AdLog;

import ads.init.InitCallback;
import ads.init.InitError;

/** Logs how the Pangle platform's start went. */
public final class PangleInitListener implements InitCallback {
    @Override
    public void onInitSuccess(int platformId) {
        AdLog.d("third", "[Pangle] init success, platform " + platformId);
    }

    @Override
    public void onInitFailure(int platformId, @NonNull InitError initError) {
        AdLog.e("third", "[Pangle] init failed, platform " + platformId + ": " + initError);
    }
}
