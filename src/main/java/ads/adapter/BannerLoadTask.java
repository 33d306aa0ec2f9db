/*
 * Builds and starts one banner load for BannerAdapter. The task may be submitted from any thread;
 * run re-posts itself to the main looper when needed, because the AdManagerAdView is created and
 * loaded there. It stores the new view and size code on the adapter, picks the ad size, wires the
 * listener and paid-event handler, and turns any exception from loadAd into notifyError with
 * -2006.
 */
package ads.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.admanager.log.ThrowableLogHelper;

import ads.core.AppContext;
import ads.model.AdPaid;

public final class BannerLoadTask implements Runnable {
    public final BannerAdapter owner;
    public final String adId;

    public final int adSizeType;

    public BannerLoadTask(BannerAdapter bannerAdapter, int i, String str) {
        this.owner = bannerAdapter;
        this.adSizeType = i;
        this.adId = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Off the main thread the same task is posted to the main looper and this call returns;
        // the second run passes this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this);
            return;
        }
        BannerAdapter bannerAdapter = this.owner;
        int i = this.adSizeType;
        String str = this.adId;
        // A new load starts unshown, so its impressions wait for the next showNativeAd.
        bannerAdapter.shown = false;
        Context context = AppContext.getInstance().getContext();
        AdManagerAdView adManagerAdView = new AdManagerAdView(context);
        bannerAdapter.adView = adManagerAdView;
        bannerAdapter.adSizeType = i;
        // 1002 asks for a 300x250 rectangle, anything else for an adaptive banner across the screen width
        AdSize adSize;
        if (i == 1002) {
            adSize = AdSize.MEDIUM_RECTANGLE;
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            } else {
                displayMetrics = context.getResources().getDisplayMetrics();
            }
            // Width in dp is pixels divided by density, truncated: 1080 px at density 2.75 gives
            // 392.7, passed as 392.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (displayMetrics.widthPixels / displayMetrics.density));
        }
        adManagerAdView.setAdSize(adSize);
        adManagerAdView.setAdUnitId(str);
        adManagerAdView.setAdListener(new BannerAdListener(bannerAdapter, str));
        // Each paid event builds one revenue object with type 1 and hands that same object to both
        // notifyPaid and notifyResult.
        adManagerAdView.setOnPaidEventListener(adValue -> {
            adManagerAdView.getResponseInfo();
            AdPaid paidInfo = AdUtils.toAdRevenue(1, adValue);
            bannerAdapter.notifyPaid(paidInfo);
            bannerAdapter.notifyResult(paidInfo);
        });
        try {
            AdLog.d("third", "[A4G] [Banner] 开始加载，adId：" + str);
            adManagerAdView.loadAd(new AdManagerAdRequest.Builder().build());
        } catch (Throwable th) {
            // Failures while logging or reporting the load exception are swallowed, so this block
            // never lets an exception out of run.
            try {
                AdLog.d("third", "[A4G] [Banner] 加载失败，adId：" + str + " code：-2006 message：" + ThrowableLogHelper.exception(th));
                bannerAdapter.notifyError(-2006, 0, "load banner exception, platformId = 4error : " + ThrowableLogHelper.exception(th));
            } catch (Throwable ignored) {
            }
        }
    }
}
