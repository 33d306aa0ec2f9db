/*
 * Runnable that performs one app-open load on whichever thread runs it; AppOpenAdapter posts it to
 * the main looper. It builds a default AdRequest and passes the stored adId and int to
 * AppOpenAd.load together with a fresh AppOpenLoadCallback.
 */
package ads.adapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jalvator.ads.admanager.log.AdLog;

import ads.core.AppContext;

import java.util.Objects;

public final class AppOpenLoadTask implements Runnable {
    public final AppOpenAdapter owner;
    public final String adId;
    public final int adSizeType;

    @Override // java.lang.Runnable
    public final void run() {
        AppOpenAdapter appOpenAdapter = this.owner;
        String str = this.adId;
        int i = this.adSizeType;
        // Fails fast with NullPointerException when no adapter was given.
        Objects.requireNonNull(appOpenAdapter);
        AdLog.d("third", "[A4G] [开屏] 开始加载，adId：" + str);
        AdRequest build = new AdRequest.Builder().build();
        AppOpenAd.load(AppContext.getInstance().getContext(), str, build, i, new AppOpenLoadCallback(appOpenAdapter, str));
    }

    public AppOpenLoadTask(AppOpenAdapter appOpenAdapter, String str, int i) {
        this.owner = appOpenAdapter;
        this.adId = str;
        this.adSizeType = i;
    }
}
