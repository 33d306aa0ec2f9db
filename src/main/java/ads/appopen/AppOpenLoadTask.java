package ads.appopen;

import android.content.Context;
import android.text.TextUtils;

import com.jalvator.ads.admanager.log.AdLog;

import java.util.Map;

import ads.core.AppContext;

public final class AppOpenLoadTask implements Runnable {

    public final AppOpenManager loader;
    public final Map extra;
    public final int orientation;

    public AppOpenLoadTask(AppOpenManager loader, Map extra, int orientation) {
        this.loader = loader;
        this.extra = extra;
        this.orientation = orientation;
    }

    @Override
    public final void run() {
        AppOpenManager loader = this.loader;
        Map extra = this.extra;
        int orientation = this.orientation;

        AdLog.d("third", "[Admob] [开屏] 开始加载，adId：" + loader.adId);
        Context context = AppContext.getInstance().getContext();
        double cpm = -1;
        double cpmForServer = -1;
        String query = "";
        try {
            if (extra != null) {
                query = (String) extra.get("arg_cpm_for_floor");
                cpm = !TextUtils.isEmpty(query) ? Double.parseDouble(query) / 100.0 : -1;
                cpmForServer = (double) extra.get("arg_cpm_for_server");
                loader.transparentForAdmob = (boolean) extra.get("arg_transparent_for_admob");
            }
        } catch (Exception e) {
        }

        AppOpenLoadCallback listener = new AppOpenLoadCallback(loader, cpm, cpmForServer);
        com.google.android.gms.ads.appopen.AppOpenAd.load(
                context, loader.adId, AdmobUtils.buildRequest(query).build(), orientation, listener);
    }
}
