/*
 * Connects Pangle to the mediation controller: init does nothing, getSdkVersion returns
 * PAGSdk.getBiddingToken(), and release calls init with a new PangleInitListener on the platform
 * that AdConfigManager returns for id 6.
 */
package app.ads.pangle;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import config.AdConfigManager;
import mediation.AdSdkController;

public final class PangleSdkAdapter extends AdSdkController {

    @Override
    public final void init() {}

    @Override
    public final String getSdkVersion(@NonNull Context context) {
        return PAGSdk.getBiddingToken();
    }

    @Override
    public final void release() {
        AdConfigManager.getInstance().getPlatform(6).init(new PangleInitListener());
    }
}
