package com.jalvator.ads.optAdApi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jalvator.ads.ad.data.GroupData;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.optAdApi.bean.OptAdError;
import com.jalvator.ads.optAdApi.bean.OptAdErrorEnum;
import com.jalvator.ads.optAdApi.bean.OptAdInfo;
import com.jalvator.ads.optAdApi.bean.OptStatus;
import com.jalvator.ads.optAdApi.listener.OptAdLoadListener;
import com.jalvator.ads.optAdApi.listener.OptAdShowListener;
import com.jalvator.ads.optAdApi.renderview.IRenderView;
import com.jalvator.ads.optBean.net.AdPlacementData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.config.AdRuleManager;
import ads.core.AppContext;
import ads.model.AdPaid;
import ads.platform.AdPlatformDelegate;
import ads.platform.ExpiringAdPlatformListener;
import ads.platform.InterstitialAdPlatform;
import ads.platform.RewardAdPlatform;
import ads.view.AdContainer;
import mediation.AdPlatformAdapter;
import mediation.AdapterFactory;

/**
 * One placement of the mediation config. A load asks every instance of the placement's rule at once;
 * loaded instances are kept best price first, and isReady/show use the best one. A placement loads
 * itself when the SDK's config arrives and again after each show, until stopAutoLoad or a load
 * asked with autoLoad false; a load asked before the SDK's first config waits for it.
 */
public class OptAd {
    public static final int TYPE_BANNER = 1, TYPE_INTERSTITIAL = 2, TYPE_REWARDED = 3, TYPE_NATIVE = 4, TYPE_APP_OPEN = 5;

    /** Every placement the app made, for the config's arrival. */
    public static final List<OptAd> PLACEMENTS = new CopyOnWriteArrayList<>();

    public final String placementId;
    public final int adType;
    public final List<Instance> loaded = new ArrayList<>();
    public OptAdLoadListener loadListener;
    public boolean autoLoad = true;
    /** A load asked while the SDK's config was still on its way. */
    public boolean waiting;
    public boolean loading;
    public boolean loadComplete;
    public int pending;
    public OptAdError lastError;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OptAd(String placementId, int adType) {
        this.placementId = placementId;
        this.adType = adType;
        PLACEMENTS.add(this);
    }

    /**
     * The SDK's config request has ended (with rules or without): waiting loads start or fail, and
     * auto-loading placements that hold no ad start loading.
     */
    public static void onConfigDone() {
        for (OptAd ad : PLACEMENTS) {
            if ((ad.waiting || ad.autoLoad) && !ad.loading && ad.isReady() == null) {
                ad.waiting = false;
                ad.loadAd(ad.autoLoad, ad.loadListener);
            }
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    public void loadAd(boolean autoLoad, OptAdLoadListener listener) {
        this.autoLoad = autoLoad;
        this.loadListener = listener;
        if (loading) {
            if (listener != null) listener.cannotConcurrencyLoadByPlacementIsLoading();
            return;
        }
        AdPlacementData.AdPlacementRule rule = AdRuleManager.getInstance().getPlacementRule(AppContext.getInstance().getContext(), placementId);
        if (rule == null && com.jalvator.ads.optAdApi.OptAdSdk.isConfigPending() && !AdRuleManager.getInstance().hasRules()) {
            waiting = true;
            return;
        }
        if (rule == null || rule.getGroups() == null) {
            if (listener != null) {
                listener.onAdLoadEnd(OptStatus.STATUS_FAILED, null, new OptAdError(
                        OptAdErrorEnum.ERROR_LOAD_NO_CONFIG.getCode(), 0, OptAdErrorEnum.ERROR_LOAD_NO_CONFIG.getMsg()));
            }
            return;
        }
        List<Instance> started = new ArrayList<>();
        for (GroupData group : rule.getGroups()) {
            if (group.getAdList() == null) continue;
            for (OptAdInfoInner info : group.getAdList()) {
                Instance instance = new Instance(info);
                AdPlatformAdapter adapter = AdapterFactory.getAdapter(info.getPlatformId());
                instance.platform = adapter == null ? null : create(adapter, instance);
                if (instance.platform != null) started.add(instance);
            }
        }
        loading = true;
        loadComplete = false;
        lastError = null;
        pending = started.size();
        if (pending == 0) {
            finishLoad();
            return;
        }
        for (Instance instance : started) {
            instance.load();
        }
    }

    @Nullable
    public AdPlatformDelegate create(AdPlatformAdapter adapter, Instance instance) {
        // The adapter's create methods are named off by one format: app-open ads come from
        // createInterstitial, interstitials from createBanner, banners from createRewardVideo and
        // rewarded ads from createSplash, as the Pangle, Meta and Bigo adapters and ActualAd* use them.
        switch (adType) {
            case TYPE_BANNER: return adapter.createRewardVideo(instance);
            case TYPE_INTERSTITIAL: return adapter.createBanner(instance);
            case TYPE_REWARDED: return adapter.createSplash(instance);
            case TYPE_NATIVE: return adapter.createNative(instance);
            default: return adapter.createInterstitial(instance);
        }
    }

    /** The best loaded ad, or null when none is ready. */
    public OptAdInfo isReady() {
        synchronized (loaded) {
            return loaded.isEmpty() ? null : loaded.get(0).toInfo();
        }
    }

    /** Marks a show opportunity at positionId for the ad that would be shown. */
    public void shouldShow(String positionId) {
        synchronized (loaded) {
            if (!loaded.isEmpty()) loaded.get(0).info.setPositionId(positionId);
        }
    }

    public boolean isLoadComplete() {
        return loadComplete;
    }

    public void stopAutoLoad() {
        autoLoad = false;
    }

    public void show(Activity activity, String positionId, OptAdShowListener listener) {
        Instance instance;
        synchronized (loaded) {
            instance = loaded.isEmpty() ? null : loaded.remove(0);
        }
        if (instance == null) {
            if (listener != null) listener.onAdShowFailed(null, new OptAdError(
                    OptAdErrorEnum.ERROR_SHOW_ERROR_IS_NULL.getCode(), 0, OptAdErrorEnum.ERROR_SHOW_ERROR_IS_NULL.getMsg()));
            return;
        }
        instance.info.setPositionId(positionId);
        instance.showListener = listener;
        boolean shown;
        if (instance.platform instanceof RewardAdPlatform) {
            shown = ((RewardAdPlatform) instance.platform).showRewardVideo(activity);
        } else if (instance.platform instanceof InterstitialAdPlatform) {
            shown = ((InterstitialAdPlatform) instance.platform).showInterstitialAd(activity);
        } else {
            shown = false;
        }
        if (!shown && listener != null) {
            listener.onAdShowFailed(instance.toInfo(), new OptAdError(
                    OptAdErrorEnum.ERROR_SHOW_ERROR_CALL_SHOW_ERROR.getCode(), 0, OptAdErrorEnum.ERROR_SHOW_ERROR_CALL_SHOW_ERROR.getMsg()));
        }
        if (autoLoad) loadAd(true, loadListener);
    }

    /**
     * Shows the best ad inside group: banners through the platform's view show, natives rendered into
     * an AdContainer added to group. Returns the view to destroy, or null when nothing was shown.
     */
    @Nullable
    public IRenderView showInto(ViewGroup group, String positionId, OptAdShowListener listener) {
        Instance instance;
        synchronized (loaded) {
            instance = loaded.isEmpty() ? null : loaded.remove(0);
        }
        if (instance == null) {
            if (listener != null) listener.onAdShowFailed(null, new OptAdError(
                    OptAdErrorEnum.ERROR_SHOW_ERROR_IS_NULL.getCode(), 0, OptAdErrorEnum.ERROR_SHOW_ERROR_IS_NULL.getMsg()));
            return null;
        }
        instance.info.setPositionId(positionId);
        instance.showListener = listener;
        boolean shown = false;
        View shownView = null;
        if (instance.platform instanceof InterstitialAdPlatform) {
            shown = ((InterstitialAdPlatform) instance.platform).showNativeAd(group);
        } else if (instance.platform instanceof RewardAdPlatform) {
            AdContainer container = new AdContainer(group.getContext());
            shown = ((RewardAdPlatform) instance.platform).shouldIntercept(container);
            if (shown) {
                group.addView(container);
                shownView = container;
            }
        }
        if (!shown) {
            if (listener != null) listener.onAdShowFailed(instance.toInfo(), new OptAdError(
                    OptAdErrorEnum.ERROR_SHOW_ERROR_CALL_SHOW_ERROR.getCode(), 0, OptAdErrorEnum.ERROR_SHOW_ERROR_CALL_SHOW_ERROR.getMsg()));
            return null;
        }
        if (autoLoad) loadAd(true, loadListener);
        final View view = shownView;
        return () -> {
            if (view != null) group.removeView(view);
            else group.removeAllViews();
        };
    }

    public void onInstanceLoaded(Instance instance) {
        boolean first;
        synchronized (loaded) {
            first = loaded.isEmpty();
            int at = 0;
            while (at < loaded.size() && loaded.get(at).info.getEcpm() >= instance.info.getEcpm()) at++;
            loaded.add(at, instance);
        }
        if (first && loadListener != null) loadListener.onAdLoadFirst(instance.toInfo());
        onInstanceDone();
    }

    public void onInstanceFailed(int code, int thirdCode, String msg) {
        lastError = new OptAdError(code, thirdCode, msg);
        onInstanceDone();
    }

    public void onInstanceDone() {
        if (--pending <= 0) finishLoad();
    }

    public void finishLoad() {
        loading = false;
        loadComplete = true;
        if (loadListener == null) return;
        OptAdInfo best = isReady();
        if (best != null) {
            loadListener.onAdLoadEnd(OptStatus.STATUS_SUCCESS, best, null);
        } else {
            loadListener.onAdLoadEnd(OptStatus.STATUS_FAILED, null, lastError != null ? lastError : new OptAdError(
                    OptAdErrorEnum.ERROR_LOAD_NO_CONFIG.getCode(), 0, OptAdErrorEnum.ERROR_LOAD_NO_CONFIG.getMsg()));
        }
    }

    /** One instance of the rule: its platform ad object, reporting back to the placement on the main thread. */
    public final class Instance implements ExpiringAdPlatformListener {
        public final OptAdInfoInner info;
        public AdPlatformDelegate platform;
        public OptAdShowListener showListener;
        public boolean settled;

        public Instance(OptAdInfoInner info) {
            this.info = info;
            info.setPlacementId(placementId);
        }

        public void load() {
            HashMap<String, Object> params = new HashMap<>();
            params.put("arg_ad_data_info", info);
            if (platform instanceof RewardAdPlatform && adType == TYPE_NATIVE) {
                // Native adapters load in onRewardEvent, as AdRequestImpl starts them.
                ((RewardAdPlatform) platform).onRewardEvent(info.getAdId(), params);
            } else if (platform instanceof RewardAdPlatform) {
                ((RewardAdPlatform) platform).onAdFailed(1, info.getAdId(), params);
            } else if (platform instanceof InterstitialAdPlatform && adType == TYPE_BANNER) {
                // Banner adapters load in onInterstitialFailed; -1 asks for their default size.
                ((InterstitialAdPlatform) platform).onInterstitialFailed(info.getAdId(), -1, params);
            } else if (platform instanceof InterstitialAdPlatform) {
                ((InterstitialAdPlatform) platform).onInterstitialEvent(info.getAdId(), params);
            }
        }

        public OptAdInfo toInfo() {
            OptAdInfo adInfo = new OptAdInfo();
            adInfo.setValueFromInner(info);
            return adInfo;
        }

        @Override public void onDismiss(@Nullable AdPaid adPaid) {
            mainHandler.post(() -> { if (!settled) { settled = true; onInstanceLoaded(this); } });
        }
        @Override public void onAdError(int code, int thirdCode, String msg) {
            mainHandler.post(() -> { if (!settled) { settled = true; onInstanceFailed(code, thirdCode, msg); } });
        }
        @Override public void onLoadFailed(int code) { onAdError(code, 0, ""); }
        @Override public void onImpression() { if (showListener != null) showListener.onAdShowSuccess(toInfo()); }
        // The platforms report a click through notifyReady (onAdShown); notifyClicked (onAdClicked)
        // comes with the impression, so it is not a click.
        @Override public void onAdShown() { if (showListener != null) showListener.onAdClicked(toInfo()); }
        @Override public void onAdClicked() { }
        @Override public void onAdClosed() { if (showListener != null) showListener.onAdClose(toInfo()); }
        @Override public void onShowError(int code, int thirdCode, String msg) {
            if (showListener != null) showListener.onAdShowFailed(toInfo(), new OptAdError(code, thirdCode, msg));
        }
        // The Pangle and Meta rewarded ads report the earned reward through notifyShowFailed
        // (onShowFailed) with its amount; AdMob's through notifyReward.
        @Override public void onShowFailed(int amount) { onReward(amount); }
        @Override public void onReward(int amount) { if (showListener != null) showListener.onAdReward(toInfo(), amount); }
        @Override public void onPaid(AdPaid adPaid) { if (adPaid != null) info.setRealEcpm(adPaid.paidValue); }
        @Override public void onAdCount(int count) { }
        @Override public void onRevenue(double revenue) { }
        @Override public void onSizeChanged(int width, int height) { }
        @Override public void onExpired() {
            synchronized (loaded) {
                loaded.remove(this);
            }
        }
    }
}
