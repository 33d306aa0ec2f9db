/*
 * Starts an ad load for one placement as an AdRuleManager.ConfigCallback. startLoad reuses the
 * controller cached in the shared StrategyFactory map, or builds and caches a new one, then hands
 * it the auto-load flag and listener. When no placement rule exists, startLoad and failNoConfig
 * both report STATUS_FAILED with ERROR_LOAD_NO_CONFIG to the listener, which may be null.
 */
package adloader;

import com.jalvator.ads.optAdApi.bean.OptAdError;
import com.jalvator.ads.optAdApi.bean.OptAdErrorEnum;
import com.jalvator.ads.optAdApi.bean.OptStatus;
import com.jalvator.ads.optAdApi.listener.OptAdLoadListener;

import ads.config.AdConfigHolder;
import ads.config.AdRuleManager;

import ads.cache.loader.AdLoadController;
import app.ads.AdActivityTracker;

public final class LoadTask
        implements AdRuleManager.ConfigCallback {
    public final StrategyFactory manager;
    public final String placementId;
    public final OptAdLoadListener listener;
    public final boolean autoLoad;


    public LoadTask(final StrategyFactory manager, String placementId, OptAdLoadListener listener, boolean autoLoad) {
        this.manager = manager;
        this.placementId = placementId;
        this.listener = listener;
        this.autoLoad = autoLoad;
    }

    @Override
    public final void startLoad() {
        // Controllers are reused per placement, so repeated loads for one id share one controller.
        AdLoadController adStrategy = manager.adLoaderControllers.get(placementId);

        if (adStrategy == null) {
            adStrategy = manager.createStrategy(placementId);
            // A null strategy means the placement has no rule or setting; nothing is cached, so a
            // later call looks the rule up again.
            if (adStrategy == null) {
                if (listener != null) {
                    listener.onAdLoadEnd(OptStatus.STATUS_FAILED, null, new OptAdError(
                            OptAdErrorEnum.ERROR_LOAD_NO_CONFIG.getCode(), 0, OptAdErrorEnum.ERROR_LOAD_NO_CONFIG.getMsg()));
                }
                return;
            }
            manager.adLoaderControllers.put(placementId, adStrategy);
        }

        adStrategy.loadAd(autoLoad, listener);

        // Only auto-loads are paused, and only when config is loaded, background auto-load is
        // disabled and the tracker reports the app out of the foreground.
        if (autoLoad && AdConfigHolder.getInstance().config != null && AdConfigHolder.getInstance().config.isDisableAutoLoadInBackground()) {
            // 如果当前应用在后台
            if (!AdActivityTracker.SingletonHolder.instance.inForeground) {
                adStrategy.pauseAutoLoad();
            }
        }
    }

    @Override
    public final void failNoConfig() {
        if (listener != null) {
            listener.onAdLoadEnd(OptStatus.STATUS_FAILED, null, new OptAdError(
                    OptAdErrorEnum.ERROR_LOAD_NO_CONFIG.getCode(), 0, OptAdErrorEnum.ERROR_LOAD_NO_CONFIG.getMsg()));
        }

    }
}
