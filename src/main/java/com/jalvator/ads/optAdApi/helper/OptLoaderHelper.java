/*
 * Keeps the auto-loading ad controllers of seven ad formats in step with the app's state and the
 * placement rules. Each format's strategy factory singleton holds a public map from placement id
 * to AdLoadController. All three methods visit those maps in the same order (banner, interstitial,
 * rewarded, native, splash, mrec, app open) and skip null entries. resetAllAutoLoader swaps out
 * controllers whose strategy mode differs from the rule in AdRuleManager. startAllAutoLoader
 * restarts loading on controllers that report auto loading, and stopAllAutoLoader pauses them. The
 * reset and start methods first require the SDK to be enabled in AdConfigHolder.
 */
package com.jalvator.ads.optAdApi.helper;

import android.content.Context;

import bn.BannerStrategyFactory;

import com.jalvator.ads.optAdApi.bean.OptAdError;
import com.jalvator.ads.optAdApi.bean.OptAdErrorEnum;
import com.jalvator.ads.optAdApi.bean.OptStatus;
import com.jalvator.ads.optAdApi.listener.OptAdLoadListener;
import com.jalvator.ads.optBean.net.AdPlacementData;

import cn.InterstitialStrategyFactory;

import dn.RewardedStrategyFactory;

import en.AppOpenStrategyFactory;

import fn.NativeStrategyFactory;

import gn.SplashStrategyFactory;

import adloader.StrategyFactory;

import java.util.Map;

import app.ads.AdActivityTracker;

import ads.core.AppContext;

import ads.config.AdRuleManager;
import ads.config.AdConfigHolder;

import ads.cache.loader.AdLoadController;

/**
 * auto loader
 */
public class OptLoaderHelper {

    /**
     * replace every loader whose strategy mode no longer matches its placement rule
     */
    public static void resetAllAutoLoader() {
        // When the SDK reports disabled, no factory map is read. If a config and its assist
        // callback are both present, reInitSdk is requested. A null config or null callback makes
        // the call do nothing at all. A mode change in the rules is therefore only applied by a
        // later call made while the SDK is enabled.
        if (!AdConfigHolder.getInstance().isSdkEnabled()) {
            //no any loader if sdk disabled
            if (AdConfigHolder.getInstance().config != null
                    && AdConfigHolder.getInstance().config.getAssistCallback() != null) {
                // re init if disabled
                AdConfigHolder.getInstance().config.getAssistCallback().reInitSdk();
            }
            // On this path the reInitSdk request is the only side effect. No controller is
            // stopped, replaced or restarted.
            return;
        }
        //banner
        BannerStrategyFactory loaderFactory = BannerStrategyFactory.getInstance();
        // The context is used only for the rule lookups below. Each later category fetches it
        // again in the same way.
        Context context = AppContext.getInstance().getContext();
        // Entries map a placement id to its current controller. The only write to this map during
        // the loop is a put under the key being visited. That put replaces a value and never adds
        // a key.
        for (Map.Entry<String, AdLoadController> entry : loaderFactory.adLoaderControllers.entrySet()) {
            // A null controller is skipped: there is no mode to compare and no listener to notify.
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // This is read before stopAutoLoad, so it records whether the old controller was auto
            // loading before the stop. It decides whether the replacement is restarted at the end.
            boolean needRunAfter = strategy.isAutoLoading();
            String placementId = entry.getKey();
            // The listener is taken from the old controller. It is handed to the replacement, or
            // it receives the failure report if no replacement can be built.
            OptAdLoadListener listener = strategy.getListener();
            // The rule is looked up by context and placement id. Its setting holds the strategy
            // mode that the controller is compared against.
            AdPlacementData.AdPlacementRule placementRule = AdRuleManager.getInstance().getPlacementRule(context, placementId);
            // Three cases leave the controller untouched: no rule, a rule without a setting, or a
            // rule mode equal to the controller's own. For example, a controller in mode A whose
            // rule still says A is kept. If the rule now says B, the controller is stopped and
            // rebuilt.
            if (placementRule == null
                    || placementRule.getSetting() == null
                    || placementRule.getSetting().getStrategyMode() == strategy.getStrategyMode()) {
                continue;
            }
            // stop previous
            strategy.stopAutoLoad();
            // create new strategy
            AdLoadController newStrategy = loaderFactory.createStrategy(placementId);
            // check new strategy
            if (newStrategy == null) {
                //no config for this placement
                if (listener != null) {
                    // createStrategy returned null, so the listener, if one exists, gets
                    // STATUS_FAILED with no ad. The error carries the ERROR_LOAD_NO_CONFIG code, a
                    // zero second argument and that enum's message.
                    OptAdErrorEnum error = OptAdErrorEnum.ERROR_LOAD_NO_CONFIG;
                    listener.onAdLoadEnd(OptStatus.STATUS_FAILED, null,
                            new OptAdError(error.getCode(), 0, error.getMsg()));
                }
                // The map entry is not replaced on this path. It still holds the old controller,
                // on which stopAutoLoad has already been called.
                continue;
            }
            // replace with new strategy
            loaderFactory.adLoaderControllers.put(placementId, newStrategy);
            //run auto load if need
            if (needRunAfter) {
                // This runs only if the old controller was auto loading. The replacement is
                // started with true and given the saved listener. A controller that was idle is
                // swapped in but left idle.
                newStrategy.restartAutoLoad(true, listener);
                // After the restart, the config is checked. If it disables auto loading in the
                // background and the activity tracker says the app is not in the foreground, the
                // new controller is paused at once. A null config skips the pause.
                if (AdConfigHolder.getInstance().config != null
                        && AdConfigHolder.getInstance().config.isDisableAutoLoadInBackground()
                        && !AdActivityTracker.SingletonHolder.instance.inForeground) {
                    // The restart happens first, so the controller already holds its listener when
                    // it is paused.
                    newStrategy.pauseAutoLoad();
                }
            }
        }

        // interstitial
        InterstitialStrategyFactory interstitialFactory = InterstitialStrategyFactory.getInstance();
        // The interstitial loop repeats the banner steps on the interstitial factory's own map.
        Context interstitialContext = AppContext.getInstance().getContext();
        // Only interstitial placements are visited here. A placement id registered in another
        // factory is checked separately in that factory's loop.
        for (Map.Entry<String, AdLoadController> entry : interstitialFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            boolean needRunAfter = strategy.isAutoLoading();
            String placementId = entry.getKey();
            OptAdLoadListener listener = strategy.getListener();
            AdPlacementData.AdPlacementRule placementRule = AdRuleManager.getInstance().getPlacementRule(interstitialContext, placementId);
            // The skip test is the same as for banners: a missing rule, a missing setting or an
            // unchanged mode keeps the current controller.
            if (placementRule == null
                    || placementRule.getSetting() == null
                    || placementRule.getSetting().getStrategyMode() == strategy.getStrategyMode()) {
                continue;
            }
            // stop previous
            strategy.stopAutoLoad();
            // create new strategy
            AdLoadController newStrategy = interstitialFactory.createStrategy(placementId);
            // check new strategy
            if (newStrategy == null) {
                //no config for this placement
                if (listener != null) {
                    // The failure is only reported, not thrown, so the remaining interstitial
                    // placements and all later formats are still processed.
                    OptAdErrorEnum error = OptAdErrorEnum.ERROR_LOAD_NO_CONFIG;
                    listener.onAdLoadEnd(OptStatus.STATUS_FAILED, null,
                            new OptAdError(error.getCode(), 0, error.getMsg()));
                }
                continue;
            }
            // replace with new strategy
            interstitialFactory.adLoaderControllers.put(placementId, newStrategy);
            //run auto load if need
            if (needRunAfter) {
                // The saved running state from before the stop decides whether the rebuilt
                // interstitial controller starts loading again.
                newStrategy.restartAutoLoad(true, listener);
                // The background check is made separately for each replaced controller. It reads
                // the current config and foreground flag at that moment.
                if (AdConfigHolder.getInstance().config != null
                        && AdConfigHolder.getInstance().config.isDisableAutoLoadInBackground()
                        && !AdActivityTracker.SingletonHolder.instance.inForeground) {
                    newStrategy.pauseAutoLoad();
                }
            }
        }

        // rewarded
        RewardedStrategyFactory rewardedFactory = RewardedStrategyFactory.getInstance();
        Context rewardedContext = AppContext.getInstance().getContext();
        // The rewarded loop repeats the same steps on the rewarded factory's map.
        for (Map.Entry<String, AdLoadController> entry : rewardedFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // Captured before the stop, as in the other loops, because the stop comes before the
            // restart decision.
            boolean needRunAfter = strategy.isAutoLoading();
            String placementId = entry.getKey();
            OptAdLoadListener listener = strategy.getListener();
            AdPlacementData.AdPlacementRule placementRule = AdRuleManager.getInstance().getPlacementRule(rewardedContext, placementId);
            // Only a rule with a setting whose mode differs from the controller's mode leads to a
            // replacement.
            if (placementRule == null
                    || placementRule.getSetting() == null
                    || placementRule.getSetting().getStrategyMode() == strategy.getStrategyMode()) {
                continue;
            }
            // stop previous
            strategy.stopAutoLoad();
            // create new strategy
            AdLoadController newStrategy = rewardedFactory.createStrategy(placementId);
            // check new strategy
            if (newStrategy == null) {
                //no config for this placement
                if (listener != null) {
                    // Without a listener, a rewarded placement with no config is skipped silently
                    // and its stopped controller stays in the map.
                    OptAdErrorEnum error = OptAdErrorEnum.ERROR_LOAD_NO_CONFIG;
                    listener.onAdLoadEnd(OptStatus.STATUS_FAILED, null,
                            new OptAdError(error.getCode(), 0, error.getMsg()));
                }
                continue;
            }
            // replace with new strategy
            rewardedFactory.adLoaderControllers.put(placementId, newStrategy);
            //run auto load if need
            if (needRunAfter) {
                // The rebuilt rewarded controller resumes only if the old one was auto loading.
                newStrategy.restartAutoLoad(true, listener);
                if (AdConfigHolder.getInstance().config != null
                        && AdConfigHolder.getInstance().config.isDisableAutoLoadInBackground()
                        && !AdActivityTracker.SingletonHolder.instance.inForeground) {
                    newStrategy.pauseAutoLoad();
                }
            }
        }

        // native
        NativeStrategyFactory nativeFactory = NativeStrategyFactory.getInstance();
        Context nativeContext = AppContext.getInstance().getContext();
        // The native loop repeats the same steps on the native factory's map.
        for (Map.Entry<String, AdLoadController> entry : nativeFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // This flag, not the new controller's state, decides whether loading resumes after the
            // swap.
            boolean needRunAfter = strategy.isAutoLoading();
            String placementId = entry.getKey();
            OptAdLoadListener listener = strategy.getListener();
            AdPlacementData.AdPlacementRule placementRule = AdRuleManager.getInstance().getPlacementRule(nativeContext, placementId);
            // An unchanged mode means the native controller keeps running as it is, with no stop
            // and no new instance.
            if (placementRule == null
                    || placementRule.getSetting() == null
                    || placementRule.getSetting().getStrategyMode() == strategy.getStrategyMode()) {
                continue;
            }
            // stop previous
            strategy.stopAutoLoad();
            // create new strategy
            AdLoadController newStrategy = nativeFactory.createStrategy(placementId);
            // check new strategy
            if (newStrategy == null) {
                //no config for this placement
                if (listener != null) {
                    // The no-config error is built the same way for every format, so listeners
                    // cannot tell the formats apart by the error.
                    OptAdErrorEnum error = OptAdErrorEnum.ERROR_LOAD_NO_CONFIG;
                    listener.onAdLoadEnd(OptStatus.STATUS_FAILED, null,
                            new OptAdError(error.getCode(), 0, error.getMsg()));
                }
                continue;
            }
            // replace with new strategy
            nativeFactory.adLoaderControllers.put(placementId, newStrategy);
            //run auto load if need
            if (needRunAfter) {
                // Started with true and the listener from the replaced native controller.
                newStrategy.restartAutoLoad(true, listener);
                if (AdConfigHolder.getInstance().config != null
                        && AdConfigHolder.getInstance().config.isDisableAutoLoadInBackground()
                        && !AdActivityTracker.SingletonHolder.instance.inForeground) {
                    // This pause applies only to a controller that was just restarted. Controllers
                    // that were not replaced are not paused by this method.
                    newStrategy.pauseAutoLoad();
                }
            }
        }

        // splash
        SplashStrategyFactory splashFactory = SplashStrategyFactory.getInstance();
        Context splashContext = AppContext.getInstance().getContext();
        // The splash loop repeats the same steps on the splash factory's map.
        for (Map.Entry<String, AdLoadController> entry : splashFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            boolean needRunAfter = strategy.isAutoLoading();
            String placementId = entry.getKey();
            OptAdLoadListener listener = strategy.getListener();
            AdPlacementData.AdPlacementRule placementRule = AdRuleManager.getInstance().getPlacementRule(splashContext, placementId);
            // The rule lookup uses the splash context fetched just before this loop.
            if (placementRule == null
                    || placementRule.getSetting() == null
                    || placementRule.getSetting().getStrategyMode() == strategy.getStrategyMode()) {
                continue;
            }
            // stop previous
            strategy.stopAutoLoad();
            // create new strategy
            AdLoadController newStrategy = splashFactory.createStrategy(placementId);
            // check new strategy
            if (newStrategy == null) {
                //no config for this placement
                if (listener != null) {
                    // The failed load end carries a null ad, so listeners must not expect an ad
                    // object on this callback.
                    OptAdErrorEnum error = OptAdErrorEnum.ERROR_LOAD_NO_CONFIG;
                    listener.onAdLoadEnd(OptStatus.STATUS_FAILED, null,
                            new OptAdError(error.getCode(), 0, error.getMsg()));
                }
                continue;
            }
            // replace with new strategy
            splashFactory.adLoaderControllers.put(placementId, newStrategy);
            //run auto load if need
            if (needRunAfter) {
                // Resumes splash auto loading with the saved listener when the old controller had
                // been running.
                newStrategy.restartAutoLoad(true, listener);
                if (AdConfigHolder.getInstance().config != null
                        && AdConfigHolder.getInstance().config.isDisableAutoLoadInBackground()
                        && !AdActivityTracker.SingletonHolder.instance.inForeground) {
                    newStrategy.pauseAutoLoad();
                }
            }
        }

        //mrec
        StrategyFactory mrecFactory = StrategyFactory.getInstance();
        // The mrec controllers come from the general StrategyFactory, not from a format-specific
        // factory, but they are handled the same way.
        Context mrecContext = AppContext.getInstance().getContext();
        // Walks the mrec placements registered in that factory.
        for (Map.Entry<String, AdLoadController> entry : mrecFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            boolean needRunAfter = strategy.isAutoLoading();
            String placementId = entry.getKey();
            OptAdLoadListener listener = strategy.getListener();
            // As in the other loops, the context and placement id select the rule whose mode is
            // compared.
            AdPlacementData.AdPlacementRule placementRule = AdRuleManager.getInstance().getPlacementRule(mrecContext, placementId);
            if (placementRule == null
                    || placementRule.getSetting() == null
                    || placementRule.getSetting().getStrategyMode() == strategy.getStrategyMode()) {
                continue;
            }
            // stop previous
            strategy.stopAutoLoad();
            // create new strategy
            AdLoadController newStrategy = mrecFactory.createStrategy(placementId);
            // check new strategy
            if (newStrategy == null) {
                //no config for this placement
                if (listener != null) {
                    // An mrec placement with no config is reported to its listener and left with
                    // its stopped controller.
                    OptAdErrorEnum error = OptAdErrorEnum.ERROR_LOAD_NO_CONFIG;
                    listener.onAdLoadEnd(OptStatus.STATUS_FAILED, null,
                            new OptAdError(error.getCode(), 0, error.getMsg()));
                }
                continue;
            }
            // replace with new strategy
            mrecFactory.adLoaderControllers.put(placementId, newStrategy);
            //run auto load if need
            if (needRunAfter) {
                // Started with true and the saved listener. It may then be paused by the
                // background check below.
                newStrategy.restartAutoLoad(true, listener);
                if (AdConfigHolder.getInstance().config != null
                        && AdConfigHolder.getInstance().config.isDisableAutoLoadInBackground()
                        && !AdActivityTracker.SingletonHolder.instance.inForeground) {
                    newStrategy.pauseAutoLoad();
                }
            }
        }

        // appOpen
        AppOpenStrategyFactory appOpenFactory = AppOpenStrategyFactory.getInstance();
        Context appOpenContext = AppContext.getInstance().getContext();
        // The app open loop is the last step of the reset and uses the same steps on the app open
        // factory's map.
        for (Map.Entry<String, AdLoadController> entry : appOpenFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // Recorded before the stop so the restart decision reflects the earlier state.
            boolean needRunAfter = strategy.isAutoLoading();
            String placementId = entry.getKey();
            OptAdLoadListener listener = strategy.getListener();
            AdPlacementData.AdPlacementRule placementRule = AdRuleManager.getInstance().getPlacementRule(appOpenContext, placementId);
            // A missing rule or setting is treated like an unchanged mode: nothing is stopped.
            if (placementRule == null
                    || placementRule.getSetting() == null
                    || placementRule.getSetting().getStrategyMode() == strategy.getStrategyMode()) {
                continue;
            }
            // stop previous
            strategy.stopAutoLoad();
            // create new strategy
            AdLoadController newStrategy = appOpenFactory.createStrategy(placementId);
            // check new strategy
            if (newStrategy == null) {
                //no config for this placement
                if (listener != null) {
                    // The second argument of the error is always 0 on this path.
                    OptAdErrorEnum error = OptAdErrorEnum.ERROR_LOAD_NO_CONFIG;
                    listener.onAdLoadEnd(OptStatus.STATUS_FAILED, null,
                            new OptAdError(error.getCode(), 0, error.getMsg()));
                }
                continue;
            }
            // replace with new strategy
            appOpenFactory.adLoaderControllers.put(placementId, newStrategy);
            //run auto load if need
            if (needRunAfter) {
                // The app open controller is restarted only when its predecessor was auto loading.
                newStrategy.restartAutoLoad(true, listener);
                if (AdConfigHolder.getInstance().config != null
                        && AdConfigHolder.getInstance().config.isDisableAutoLoadInBackground()
                        && !AdActivityTracker.SingletonHolder.instance.inForeground) {
                    // It is paused right away when background auto loading is disabled and the app
                    // is not in the foreground.
                    newStrategy.pauseAutoLoad();
                }
            }
        }
    }

    /**
     * restart loading for every loader that is auto loading
     */
    public static void startAllAutoLoader() {
        // This is the same gate as in resetAllAutoLoader. A disabled SDK triggers the optional
        // reInitSdk request and no controller is started.
        if (!AdConfigHolder.getInstance().isSdkEnabled()) {
            //no any loader if sdk disabled
            if (AdConfigHolder.getInstance().config != null
                    && AdConfigHolder.getInstance().config.getAssistCallback() != null) {
                // re init if disabled
                AdConfigHolder.getInstance().config.getAssistCallback().reInitSdk();
            }
            // The return comes before any factory is read, so even controllers that report auto
            // loading stay as they are.
            return;
        }
        //banner
        BannerStrategyFactory loaderFactory = BannerStrategyFactory.getInstance();
        // Unlike reset, this method replaces nothing and makes no rule lookups. It only calls
        // startLoading on existing controllers.
        for (Map.Entry<String, AdLoadController> entry : loaderFactory.adLoaderControllers.entrySet()) {
            // Null controllers are skipped, the same as in the other methods.
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // re autoLoad previous
            if (strategy.isAutoLoading()) {
                // Only controllers that report auto loading are started, with true. Idle ones stay
                // idle.
                strategy.startLoading(true);
            }
        }

        // interstitial
        InterstitialStrategyFactory interstitialFactory = InterstitialStrategyFactory.getInstance();
        // The interstitial controllers are checked the same way.
        for (Map.Entry<String, AdLoadController> entry : interstitialFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // re autoLoad previous
            if (strategy.isAutoLoading()) {
                // Restarts an interstitial controller that reports auto loading.
                strategy.startLoading(true);
            }
        }

        // rewarded
        RewardedStrategyFactory rewardedFactory = RewardedStrategyFactory.getInstance();
        // The rewarded map is walked next.
        for (Map.Entry<String, AdLoadController> entry : rewardedFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // re autoLoad previous
            if (strategy.isAutoLoading()) {
                // Restarts a rewarded controller that reports auto loading.
                strategy.startLoading(true);
            }
        }

        // native
        NativeStrategyFactory nativeFactory = NativeStrategyFactory.getInstance();
        // The native map is walked next.
        for (Map.Entry<String, AdLoadController> entry : nativeFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // re autoLoad previous
            if (strategy.isAutoLoading()) {
                // Restarts a native controller that reports auto loading.
                strategy.startLoading(true);
            }
        }

        // splash
        SplashStrategyFactory splashFactory = SplashStrategyFactory.getInstance();
        // The splash map is walked next.
        for (Map.Entry<String, AdLoadController> entry : splashFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // re autoLoad previous
            if (strategy.isAutoLoading()) {
                // Restarts a splash controller that reports auto loading.
                strategy.startLoading(true);
            }
        }

        //mrec
        StrategyFactory mrecFactory = StrategyFactory.getInstance();
        // The mrec controllers come from the general StrategyFactory.
        for (Map.Entry<String, AdLoadController> entry : mrecFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // re autoLoad previous
            if (strategy.isAutoLoading()) {
                // Restarts an mrec controller that reports auto loading.
                strategy.startLoading(true);
            }
        }

        // openApp
        AppOpenStrategyFactory appOpenFactory = AppOpenStrategyFactory.getInstance();
        // The app open map is walked last.
        for (Map.Entry<String, AdLoadController> entry : appOpenFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // re autoLoad previous
            if (strategy.isAutoLoading()) {
                // Restarts an app open controller that reports auto loading.
                strategy.startLoading(true);
            }
        }
    }

    /**
     * pause every loader that is auto loading
     */
    public static void stopAllAutoLoader() {
        //banner
        BannerStrategyFactory loaderFactory = BannerStrategyFactory.getInstance();
        // This method has no SDK-enabled check, so it walks every factory map whatever the SDK
        // state is.
        for (Map.Entry<String, AdLoadController> entry : loaderFactory.adLoaderControllers.entrySet()) {
            // Null entries are skipped, as in the other methods.
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // stop previous
            if (strategy.isAutoLoading()) {
                // Pauses only controllers that report auto loading. Nothing is stopped for good or
                // removed from the map.
                strategy.pauseAutoLoad();
            }
        }

        // interstitial
        InterstitialStrategyFactory interstitialFactory = InterstitialStrategyFactory.getInstance();
        // The interstitial map is walked next, with the same test.
        for (Map.Entry<String, AdLoadController> entry : interstitialFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // stop previous
            if (strategy.isAutoLoading()) {
                // Pauses an interstitial controller that reports auto loading.
                strategy.pauseAutoLoad();
            }
        }

        // rewarded
        RewardedStrategyFactory rewardedFactory = RewardedStrategyFactory.getInstance();
        // The rewarded map is walked next.
        for (Map.Entry<String, AdLoadController> entry : rewardedFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // stop previous
            if (strategy.isAutoLoading()) {
                // Pauses a rewarded controller that reports auto loading.
                strategy.pauseAutoLoad();
            }
        }

        // native
        NativeStrategyFactory nativeFactory = NativeStrategyFactory.getInstance();
        // The native map is walked next.
        for (Map.Entry<String, AdLoadController> entry : nativeFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // stop previous
            if (strategy.isAutoLoading()) {
                // Pauses a native controller that reports auto loading.
                strategy.pauseAutoLoad();
            }
        }

        // splash
        SplashStrategyFactory splashFactory = SplashStrategyFactory.getInstance();
        // The splash map is walked next.
        for (Map.Entry<String, AdLoadController> entry : splashFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // stop previous
            if (strategy.isAutoLoading()) {
                // Pauses a splash controller that reports auto loading.
                strategy.pauseAutoLoad();
            }
        }

        //mrec
        StrategyFactory mrecFactory = StrategyFactory.getInstance();
        // The mrec controllers from StrategyFactory are walked next.
        for (Map.Entry<String, AdLoadController> entry : mrecFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // stop previous
            if (strategy.isAutoLoading()) {
                // Pauses an mrec controller that reports auto loading.
                strategy.pauseAutoLoad();
            }
        }

        // appOpen
        AppOpenStrategyFactory appOpenFactory = AppOpenStrategyFactory.getInstance();
        // The app open map is walked last.
        for (Map.Entry<String, AdLoadController> entry : appOpenFactory.adLoaderControllers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdLoadController strategy = entry.getValue();
            // stop previous
            if (strategy.isAutoLoading()) {
                // Pauses an app open controller that reports auto loading.
                strategy.pauseAutoLoad();
            }
        }
    }
}
