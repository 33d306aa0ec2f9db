package ads.cache.loader;

import com.jalvator.ads.optAdApi.listener.OptAdLoadListener;

/**
 * What a placement's loader offers its owner: start loading (auto or once), its listener, stop
 * auto-loading, its strategy mode, load extras and whether the last round finished.
 */
public interface AdLoadController {
    void loadAd(boolean autoLoad, OptAdLoadListener listener);

    OptAdLoadListener getLoadListener();

    void stopAutoLoad();

    int getStrategyMode();

    void putExtra(String key, Object value);

    boolean isLoadComplete();

    /** Whether the loader is in auto mode (a pause keeps it; stopAutoLoad ends it). */
    boolean isAutoLoading();

    /** Stops loading but stays in auto mode, so startLoading(true) resumes it. */
    void pauseAutoLoad();

    void restartAutoLoad(boolean autoLoad, OptAdLoadListener listener);

    OptAdLoadListener getListener();

    /** Starts a cache check, internally (true) or as an outside request. */
    void startLoading(boolean internal);
}
