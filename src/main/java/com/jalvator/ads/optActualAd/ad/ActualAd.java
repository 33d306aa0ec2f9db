/*
 * Abstract base for one ad slot that subclasses back with a concrete ad SDK; the subclass reports
 * SDK events by calling the final callbacks here. Each callback moves a small state machine, where
 * state 2 means loading, 3 failed and 4 loaded, and times load, show and click in milliseconds
 * from System.nanoTime readings. It reports stats through AdStatsReporter, notifies the MIX or
 * MIX_LITE strategy modules, and forwards events to the external showListener and the internal
 * adListener. For platform 4 it estimates and refreshes the ecpm exposed in publicAdInfo from
 * AdmobEcpmUtil values and paid-revenue callbacks. Each *WithInstance variant repeats its plain
 * counterpart but attaches the wrapped instance matched by adnId to the reported stats.
 */
package com.jalvator.ads.optActualAd.ad;

import report.MediaRootClickListener;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import revenue.ElectionViewModel;

import com.jalvator.ads.ad.data.ControllerData;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optAdApi.bean.OptAdError;
import com.jalvator.ads.optAdApi.bean.OptAdErrorEnum;
import com.jalvator.ads.optAdApi.bean.OptAdInfo;
import com.jalvator.ads.optAdApi.bean.OptAdPlatform;
import com.jalvator.ads.optAdApi.listener.OptAdShowListener;
import com.jalvator.ads.optAdApi.renderview.IRenderView;
import com.jalvator.ads.optUtils.AdmobEcpmUtil;

import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.AdScheduler;

import mix.AdController;
import ads.cloudsmith.AdListLoader;
import mix.InstanceListFormatter;
import mix.MixRecorder;

import ads.model.AdPaid;

import cache.EcpmCache;

import ads.core.AppContext;

import ads.bid.BidInfo;

import listener.CitySearchResultCoroutine;

import ads.stats.AdStatsReporter;
import stats.AppLogger;

/**
 * 真正的广告位
 */
public abstract class ActualAd implements IRenderView {
    /**
     * Set once by the constructor; adInfo is not, and must be assigned before callbacks that read
     * it.
     */
    public int adType;
    public int platformId;
    public String adId;
    /**
     * Most callbacks skip their reporting when this is null, but findWrappedInstance and the -1001
     * branch of onLoadFailed dereference it without a check.
     */
    public OptAdInfoInner adInfo;
    /**
     * Internal listener for load, show, click, close, paid and ecpm events; every call site checks
     * it for null first.
     */
    @Nullable
    public CitySearchResultCoroutine adListener;
    /**
     * External listener that receives publicAdInfo on show, click, close, reward and show failure;
     * when null the callbacks only log.
     */
    @Nullable
    public OptAdShowListener showListener;
    public UUID requestId; // 广告请求唯一标识

    // 状态：1 初始化，2 正在加载，3 加载失败，4 加载成功
    public int state = 1;
    /**
     * Assign through setPositionId so publicAdInfo carries the same id.
     */
    public String positionId;
    public long loadedTime = 0L; // 广告加载成功的时间
    public long loadStartTime = 0L; // 广告加载开始
    public long showStartTime = 0L; // 广告展示开始
    public long showDuration = 0L; // 广告展示总时长
    public long clickStartTime = 0L; // 广告点击开始
    public long clickDuration = 0L; // 广告点击时长
    /**
     * 1 * 20 * 60 * 1000 = 1,200,000 ms, compared in checkExpired against wall-clock time since
     * loadedTime.
     */
    public long expireDuration = 1 * 20 * 60 * 1000L; // 广告过期时间
    /**
     * startShowTimeout schedules its task with a delay of 5 in this unit, so the show timeout
     * fires after 5 seconds.
     */
    public final TimeUnit timeUnit = TimeUnit.SECONDS;
    /**
     * Held so cancelLoadTimeout can stop a pending task; null when nothing is pending.
     */
    public RunnableScheduledFuture<?> loadTimeoutTask;
    public RunnableScheduledFuture<?> showTimeoutTask;
    /**
     * The object handed to showListener; setPositionId, onLoaded and updateEcpm write its position
     * id, ecpm and precision.
     */
    public OptAdInfo publicAdInfo = new OptAdInfo();
    /**
     * Set to true by updateEcpm for platform 4, after which onLoaded no longer overwrites
     * publicAdInfo's ecpm with its own estimate.
     */
    public boolean ecpmReported = false; // ecpm是否上报过

    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Used only as a prefix in log messages.
     */
    public String logTag;

    /**
     * A new random requestId per instance ties the load, show and strategy reports of this one ad
     * request together.
     */
    public ActualAd(int adType, int platformId, String adId, CitySearchResultCoroutine adListener) {
        this.adType = adType;
        this.platformId = platformId;
        this.adId = adId;
        this.adListener = adListener;
        requestId = UUID.randomUUID();
    }


    public final void startShowTimeout() {
        // Cancelling first keeps at most one show timeout outstanding, so a repeated call restarts
        // the 5-second window instead of stacking tasks.
        cancelShowTimeout();
        showTimeoutTask = AdScheduler.scheduleTask(new Runnable() {
            @Override
            public void run() {
                // Runs on the scheduler's thread; it reports a show failure unless onShowSuccess,
                // onShowSuccessWithInstance or onShowFailed cancelled the task earlier.
                onShowFailed(OptAdErrorEnum.ERROR_SHOW_ERROR_TIME_OUT.getCode(), 0, OptAdErrorEnum.ERROR_SHOW_ERROR_TIME_OUT.getMsg());
            }
        }, 5, timeUnit);
    }


    public final void cancelShowTimeout() {
        if (this.showTimeoutTask != null) {
            AdScheduler.cancelTask(this.showTimeoutTask);
        }

        // The field is cleared even when nothing was scheduled, so the method can be called any
        // number of times.
        this.showTimeoutTask = null;
    }

    public final void cancelLoadTimeout() {
        if (this.loadTimeoutTask != null) {
            AdScheduler.cancelTask(this.loadTimeoutTask);
        }

        // Like cancelShowTimeout, the method can be called repeatedly and always leaves the field
        // null.
        this.loadTimeoutTask = null;
    }


    public final BidInfo getBidInfo() {
        if (adInfo != null) {
            return adInfo.getBidInfo();
        }
        // No adInfo means no bid information.
        return null;
    }

    /**
     * 查找 wrappedInstance
     *
     * @param adnId 对应的 adnId
     * @return 返回 adnId 对应的 wrappedInstance
     */
    public final OptAdInfoInner.WrappedInstance findWrappedInstance(int adnId) {
        // Needs a non-null adInfo. A negative adnId or an empty or null list yields null, and if
        // several instances share an adnId the first one wins.
        if (adInfo.getWrappedInstances() != null && !adInfo.getWrappedInstances().isEmpty() && adnId >= 0) {
            for (OptAdInfoInner.WrappedInstance wrappedInstance : adInfo.getWrappedInstances()) {
                if (wrappedInstance.getAdnId() == adnId) {
                    return wrappedInstance;
                }
            }
        }
        return null;
    }

    /**
     * 检测广告是否过期
     *
     * @return 是否过期
     */
    public final boolean checkExpired() {
        // An ad that never loaded (loadedTime still 0) never counts as expired.
        if (loadedTime <= 0) {
            return false;
        }
        // Example: loaded at 1,000,000 ms and checked at 2,200,000 ms gives a difference of
        // 1,200,000 ≥ expireDuration, so it is expired and destroy() runs; while loadedTime stays
        // set, each later call returns true and calls destroy() again.
        boolean expired = System.currentTimeMillis() - loadedTime >= expireDuration;
        if (expired) {
            destroy();
        }
        return expired;
    }
    // ###### [逻辑层] 广告加载相关 start

    /**
     * 广告加载结果回调
     *
     * @param errorCode 错误码
     * @param thirdCode 第三方错误码
     * @param errorMsg     错误信息
     */
    public final synchronized void onLoadFailed(int errorCode, int thirdCode, String errorMsg) {
        // synchronized together with onLoaded and onLoadedWithInstance, so a late failure and a
        // success cannot interleave their state changes.
        if (adInfo == null) {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调loadAdFail，类型：" + adType + " 平台：" + platformId + " adId：" + adId + " errorCode：" + errorCode + " thirdCode：" + thirdCode + "errorMsg：" + errorMsg);
        } else {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调loadAdFail | instanceId : " + adInfo.getInstanceId() + " | adId : " + adInfo.getAdId() + " | 平台 : " + adInfo.getPlatformId() + " | 类型 : " + adInfo.getAdType() + " | errorCode : " + errorCode + " | thirdCode : " + thirdCode + " | errorMsg : " + errorMsg);
        }

        // Only for error code -1001 is a failed load reported and the strategy module notified;
        // adInfo must be non-null on this path because it is used without a check.
        if (errorCode == -1001) {
            // 加载耗时
            long loadCost = (System.nanoTime() - loadStartTime) / 1000000;
            AdStatsReporter.reportLoad(adInfo, loadCost, null, false);

            // Platforms other than 7 always notify the strategy module; platform 7 does so only
            // for adType 2 with thirdCode 1037. Both branches dispatch the same way by strategy
            // mode.
            if (platformId != 7) {
                if (adInfo.getPlacementStrategyMode() == ControllerData.STRATEGY_MODE_MIX) {
                    AdListLoader.onOpportunityExceeded(adInfo,
                            adInfo.getInstanceId(),
                            requestId);
                } else if (adInfo.getPlacementStrategyMode() == ControllerData.STRATEGY_MODE_MIX_LITE) {
                    InstanceListFormatter.onOpportunityExceeded(adInfo, requestId);
                }
            } else if (adType == 2 && thirdCode == 1037) {
                if (adInfo.getPlacementStrategyMode() == ControllerData.STRATEGY_MODE_MIX) {
                    AdListLoader.onOpportunityExceeded(adInfo,
                            adInfo.getInstanceId(),
                            requestId);
                } else if (adInfo.getPlacementStrategyMode() == ControllerData.STRATEGY_MODE_MIX_LITE) {
                    InstanceListFormatter.onOpportunityExceeded(adInfo, requestId);
                }

            }
        }

        // Only a failure that arrives while loading moves the state to 3 and reaches adListener,
        // so a duplicate or late failure notifies at most once per load.
        if (state == 2) { // 加载时回调出来的失败
            cancelLoadTimeout();

            state = 3;
            if (adListener != null) {
                adListener.onLoadFailed(adType, errorCode, thirdCode, errorMsg);
            }
        }
    }

    /**
     * 上报ecpm的统一入口
     *
     * @param paidValue 收益
     */
    public final void reportEcpm(@Nullable AdPaid paidValue) {

        // The test !(paidValue > 0) also sends NaN, zero and negative values to the fallback path,
        // which builds the value from adInfo.
        if (paidValue == null || !(paidValue.paidValue > 0)) {
            AdPaid ecpmResult = null;
            if (adInfo != null) {
                // Fallback values: the real ecpm with adInfo's precision in USD, unless bid info
                // exists, in which case the bid price with precision 1 in the bid's currency.
                // Example: no bid and a real ecpm of 2.5 gives AdPaid(2.5, "USD", adInfo
                // precision, "", -1).
                double paidValueNum = adInfo.getRealEcpm();
                int paidPrecision = adInfo.getPrecision();
                String currency = "USD";
                if (adInfo.getBidInfo() != null) {
                    paidValueNum = adInfo.getBidInfo().price;
                    paidPrecision = 1;
                    currency = adInfo.getBidInfo().currency;
                }
                ecpmResult = new AdPaid(paidValueNum, currency, paidPrecision, "", -1);
            }
            // With neither a usable paidValue nor adInfo, nothing is reported.
            if (ecpmResult != null) {
                ElectionViewModel.reportPaid(ecpmResult);
            }
        } else {
            ElectionViewModel.reportPaid(paidValue);
        }
    }
    // ###### [逻辑层] 广告加载相关 end

    // ###### [逻辑层] 广告展示相关 start

    /**
     * 广告展示成功后的回调
     */
    public final void onShowSuccess() {
        // Order matters: the timeout is cancelled first so it cannot report a failure after this
        // success, then the duration is measured and clickStartTime stamped before any listener or
        // report runs.
        AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdShowSuccess，类型：" + adType + " 平台：" + platformId + " adId：" + adId);
        cancelShowTimeout();
        // 展示成功的时刻意味着即将展示结束了，可以取出到目前为止的时长
        showDuration = (System.nanoTime() - showStartTime) / 1000000;
        // 设置点击起始时间
        clickStartTime = System.nanoTime();
        if (showListener != null) {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdShowSuccess，对外回调成功-----------------");
            this.showListener.onAdShowSuccess(publicAdInfo);
        } else {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdShowSuccess，对外回调失败-----------------");
        }
        if (adInfo != null) {
            // 上报展示
            AdStatsReporter.reportShow(adInfo, positionId, showDuration, requestId.toString(), null, true);

            // The MIX recorder calls are wrapped in a catch-all so a failure there cannot stop the
            // adListener notification and ecpm caching that follow.
            if (adInfo.getPlacementStrategyMode() == ControllerData.STRATEGY_MODE_MIX) {
                try {
                    MixRecorder.recordShow(AppContext.getInstance().getContext(), adInfo.getPlatformId(), adInfo.getAdType(), adInfo.getInstanceId());

                    AdController.getInstance().onAdShown(adInfo);
                } catch (Throwable ignored) {
                }
            } else if (adInfo.getPlacementStrategyMode() == ControllerData.STRATEGY_MODE_MIX_LITE) {
                // 轻量混合
                InstanceListFormatter.onInstanceShown(adInfo);
            }
        }
        if (adListener != null) {
            adListener.onShowSuccess(adType, this);
        }
        // Platform 4 is left out here; its ecpm is cached from the paid value in onEcpmResult
        // instead.
        if (adInfo != null && adInfo.getPlatformId() != 4) {
            // 公共ecpm
            EcpmCache.saveEcpm(adInfo.getInstanceId(), adInfo.getRealEcpm());
        }

        if (adInfo != null) {
            AdLog.d("admob_ecpm", "Adid:" + adId + " show时ECPM:" + adInfo.getRealEcpm() + " show时ECPM(外):" + publicAdInfo.getEcpm());
        }

    }

    /**
     * Same sequence as onShowSuccess; the only difference is that the wrapped instance matched by
     * adnId, or null, is passed to reportShow.
     */
    public final void onShowSuccessWithInstance(int adnId) {
        AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdShowSuccess，类型：" + adType + " 平台：" + platformId + " adId：" + adId);
        cancelShowTimeout();
        // 展示成功的时刻意味着即将展示结束了，可以取出到目前为止的时长
        showDuration = (System.nanoTime() - showStartTime) / 1000000;
        // 设置点击起始时间
        clickStartTime = System.nanoTime();
        if (showListener != null) {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdShowSuccess，对外回调成功-----------------");
            this.showListener.onAdShowSuccess(publicAdInfo);
        } else {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdShowSuccess，对外回调失败-----------------");
        }
        if (adInfo != null) {
            // 上报展示
            OptAdInfoInner.WrappedInstance wrappedInstance = findWrappedInstance(adnId);
            AdStatsReporter.reportShow(adInfo, positionId, showDuration, requestId.toString(), wrappedInstance, true);

            if (adInfo.getPlacementStrategyMode() == ControllerData.STRATEGY_MODE_MIX) {
                try {
                    MixRecorder.recordShow(AppContext.getInstance().getContext(), adInfo.getPlatformId(), adInfo.getAdType(), adInfo.getInstanceId());

                    AdController.getInstance().onAdShown(adInfo);
                } catch (Throwable ignored) {
                }
            } else if (adInfo.getPlacementStrategyMode() == ControllerData.STRATEGY_MODE_MIX_LITE) {
                // 轻量混合
                InstanceListFormatter.onInstanceShown(adInfo);
            }
        }
        if (adListener != null) {
            adListener.onShowSuccess(adType, this);
        }
        if (adInfo != null && adInfo.getPlatformId() != 4) {
            // 公共ecpm
            EcpmCache.saveEcpm(adInfo.getInstanceId(), adInfo.getRealEcpm());
        }

        if (adInfo != null) {
            AdLog.d("admob_ecpm", "Adid:" + adId + " show时ECPM:" + adInfo.getRealEcpm() + " show时ECPM(外):" + publicAdInfo.getEcpm());
        }

    }

    /**
     * 广告点击后、下载前的回调
     */
    public final void onClicked() {
        AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdClicked，类型：" + adType + " 平台：" + platformId + " adId：" + adId);

        // Milliseconds since the last show success; if no show success came first, clickStartTime
        // is still 0 and this is just the current nanoTime divided by 1,000,000.
        clickDuration = (System.nanoTime() - clickStartTime) / 1000000;
        if (showListener != null) {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdClicked，对外回调成功-----------------");
            this.showListener.onAdClicked(publicAdInfo);
        } else {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdClicked，对外回调失败-----------------");
        }

        if (adListener != null) {
            adListener.onClicked(adType, this);
        }
        // Unlike show and reward, the click report is made even when adInfo is null.
        AdStatsReporter.reportClick(adInfo, positionId, null, clickDuration);
    }

    /**
     * Same as onClicked, but findWrappedInstance runs here without an adInfo check, so adInfo must
     * be set.
     */
    public final void onClickedWithInstance(int adnId) {
        AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdClicked，类型：" + adType + " 平台：" + platformId + " adId：" + adId);

        clickDuration = (System.nanoTime() - clickStartTime) / 1000000;
        if (showListener != null) {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdClicked，对外回调成功-----------------");
            this.showListener.onAdClicked(publicAdInfo);
        } else {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdClicked，对外回调失败-----------------");
        }

        if (adListener != null) {
            adListener.onClicked(adType, this);
        }
        OptAdInfoInner.WrappedInstance wrappedInstance = findWrappedInstance(adnId);
        AdStatsReporter.reportClick(adInfo, positionId,  wrappedInstance, clickDuration);
    }

    /**
     * 广告展示关闭回调
     */
    public final void onClosed() {
        // Close only notifies the listeners; it reports no stats and touches no timers or state.
        AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdClose，类型：" + adType + " 平台：" + platformId + " adId：" + adId);

        if (showListener != null) {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdClose，对外回调成功-----------------");
            this.showListener.onAdClose(publicAdInfo);
        } else {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdClose，对外回调失败-----------------");
        }

        if (adListener != null) {
            adListener.onClosed(adType, this);
        }
    }

    /**
     * 奖励回调
     */
    public final void onReward(int rewardType) {
        // Rewards go to showListener and the stats report only; adListener is not told.
        AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdReward，类型：" + adType + " 平台：" + platformId + " adId：" + adId);
        if (showListener != null) {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdReward，对外回调成功-----------------");
            this.showListener.onAdReward(publicAdInfo, rewardType);
        } else {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdReward，对外回调失败-----------------");
        }
        if (adInfo != null) {
            AdStatsReporter.reportReward(adInfo, positionId, null, rewardType);
        }
    }

    public final void onRewardWithInstance(int rewardType,int adnId) {
        AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdReward，类型：" + adType + " 平台：" + platformId + " adId：" + adId);
        if (showListener != null) {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdReward，对外回调成功-----------------");
            this.showListener.onAdReward(publicAdInfo, rewardType);
        } else {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdReward，对外回调失败-----------------");
        }
        if (adInfo != null) {
            OptAdInfoInner.WrappedInstance wrappedInstance = findWrappedInstance(adnId);
            AdStatsReporter.reportReward(adInfo, positionId, wrappedInstance, rewardType);
        }
    }

    public final void onShowFailed(int errorCode, int thirdCode, String errorMsg) {
        // Also reached from the show-timeout task. showDuration here is whatever the last show
        // success measured, or 0 if there was none.
        AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdShowFailed，类型：" + adType + " 平台：" + platformId + " adId：" + adId + " errorCode：" + errorCode
                + " thirdCode：" + thirdCode + " errorMsg：" + errorMsg);
        cancelShowTimeout();
        if (adInfo != null) {
            // 上报展示
            AdStatsReporter.reportShow(adInfo, positionId, showDuration, requestId.toString(), null, false);
        }
        if (showListener != null) {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdShowFailed，对外回调成功-----------------");
            this.showListener.onAdShowFailed(publicAdInfo, new OptAdError(errorCode, thirdCode, errorMsg));
        } else {
            AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调onAdShowFailed，对外回调失败-----------------");
        }
        if (adListener != null) {
            adListener.onShowFailed(adType, errorCode, thirdCode, errorMsg, this);
        }
    }


    /**
     * 加载成功回调
     */
    public final synchronized void onLoaded() {
        // Cancels the load timeout first, so a timeout that has not yet fired cannot report a
        // failure for an ad that has already loaded.
        AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调loadAdSuccess，类型：" + adType + " 平台：" + platformId + " adId：" + adId);
        // 取消加载超时Task
        cancelLoadTimeout();
        if (adInfo != null) {
            long loadCost = (System.nanoTime() - loadStartTime) / 1000000;
            AdStatsReporter.reportLoad(adInfo, loadCost, null, true);

            if (adInfo.getPlacementStrategyMode() == ControllerData.STRATEGY_MODE_MIX) {
                AdListLoader.onInstanceLoaded(adInfo,
                        adInfo.getInstanceId(),
                        adInfo.getPlatformId(),
                        adInfo.getAdType(),
                        requestId);
            } else if (adInfo.getPlacementStrategyMode() == ControllerData.STRATEGY_MODE_MIX_LITE) {
                // 轻量混合
                InstanceListFormatter.onInstanceLoaded(adInfo, requestId);
            }

            // 针对admob（平台 4）的ecpm的预估
            if (adInfo.getPlatformId() == 4) {
                if (!ecpmReported) { // 未上报过ecpm的才做预估和上报
                    // Estimate order: the value AdmobEcpmUtil holds for "adId_4"; if that is not
                    // above 1e-12 (zero, negative or NaN), use pureEcpm when it is not below
                    // 1e-12; otherwise fall back to adInfo's ecpm.
                    double cpmWeight = adInfo.getCpmValueWeights();
                    String admobKey = adId + "_" + String.valueOf(4);
                    double ecpm = AdmobEcpmUtil.getInstance().getEcpm(admobKey);
                    double pureEcpm = adInfo.getPureEcpm();

                    if (!(ecpm > 1e-12)) {
                        if (!(pureEcpm < 1e-12)) {
                            ecpm = pureEcpm;
                        } else {
                            ecpm = adInfo.getEcpm();
                        }
                    }

                    AdLog.d("admob_ecpm", "Adid:" + adId + " 加载成功，设置Admob自己预估ECPM:" + ecpm);
                    // A weight of 0 or less means no scaling. Example: an estimate of 3.0 with
                    // weight 0.8 publishes 2.4, while with weight 0 it publishes 3.0.
                    if (cpmWeight <= 0) {
                        publicAdInfo.setEcpm(ecpm);
                        if (adListener != null) {
                            adListener.onEcpmEstimated(ecpm);
                        }
                    } else {
                        publicAdInfo.setEcpm(ecpm * cpmWeight);
                        if (adListener != null) {
                            adListener.onEcpmEstimated(ecpm * cpmWeight);
                        }
                    }
                }
            }
        }
        // loadedTime uses wall-clock millis for the expiry check, while showStartTime uses
        // nanoTime for the show-duration measurement.
        loadedTime = System.currentTimeMillis();
        showStartTime = System.nanoTime();
        // Both branches end in state 4; only the notification differs, onLoaded when the ad was in
        // state 2 and onCached otherwise, including a repeated success after loading.
        if (state == 2) {
            // 加载中收到的成功，属于真的加载，通知加载成功
            this.state = 4;
            if (adListener != null) {
                adListener.onLoaded(adType, this);
            }
        } else {
            // 非加载中收到的成功，属于缓存，通知缓存成功
            this.state = 4;
            if (adListener != null) {
                adListener.onCached();
            }
        }
    }

    /**
     * Identical to onLoaded except that the wrapped instance matched by adnId is attached to the
     * load report.
     */
    public final synchronized void onLoadedWithInstance(int adnId) {
        AdLog.d("callback", "[" + logTag + "]" + " [中间层] 回调loadAdSuccess，类型：" + adType + " 平台：" + platformId + " adId：" + adId);
        // 取消加载超时Task
        cancelLoadTimeout();
        if (adInfo != null) {
            // 加载耗时
            OptAdInfoInner.WrappedInstance wrappedInstance = findWrappedInstance(adnId);
            long loadCost = (System.nanoTime() - loadStartTime) / 1000000;
            AdStatsReporter.reportLoad(adInfo, loadCost, wrappedInstance, true);

            if (adInfo.getPlacementStrategyMode() == ControllerData.STRATEGY_MODE_MIX) {
                AdListLoader.onInstanceLoaded(adInfo,
                        adInfo.getInstanceId(),
                        adInfo.getPlatformId(),
                        adInfo.getAdType(),
                        requestId);
            } else if (adInfo.getPlacementStrategyMode() == ControllerData.STRATEGY_MODE_MIX_LITE) {
                // 轻量混合
                InstanceListFormatter.onInstanceLoaded(adInfo, requestId);
            }

            // 针对admob（平台 4）的ecpm的预估
            if (adInfo.getPlatformId() == 4) {
                if (!ecpmReported) { // 未上报过ecpm的才做预估和上报
                    double cpmWeight = adInfo.getCpmValueWeights();
                    String admobKey = adId + "_" + String.valueOf(4);
                    double ecpm = AdmobEcpmUtil.getInstance().getEcpm(admobKey);
                    double pureEcpm = adInfo.getPureEcpm();

                    if (!(ecpm > 1e-12)) {
                        if (!(pureEcpm < 1e-12)) {
                            ecpm = pureEcpm;
                        } else {
                            ecpm = adInfo.getEcpm();
                        }
                    }

                    AdLog.d("admob_ecpm", "Adid:" + adId + " 加载成功，设置Admob自己预估ECPM:" + ecpm);
                    if (cpmWeight <= 0) {
                        publicAdInfo.setEcpm(ecpm);
                        if (adListener != null) {
                            adListener.onEcpmEstimated(ecpm);
                        }
                    } else {
                        publicAdInfo.setEcpm(ecpm * cpmWeight);
                        if (adListener != null) {
                            adListener.onEcpmEstimated(ecpm * cpmWeight);
                        }
                    }
                }
            }
        }
        loadedTime = System.currentTimeMillis();
        showStartTime = System.nanoTime();
        if (state == 2) {
            // 加载中收到的成功，属于真的加载，通知加载成功
            this.state = 4;
            if (adListener != null) {
                adListener.onLoaded(adType, this);
            }
        } else {
            // 非加载中收到的成功，属于缓存，通知缓存成功
            this.state = 4;
            if (adListener != null) {
                adListener.onCached();
            }
        }
    }

    /**
     * 广告收益回调
     */
    public final void onEcpmResult(AdPaid adPaid) {
        // For platform 4 with a paid value above 1e-10, a per-impression revenue record is built
        // and passed to AppLogger. precisionType is used as the adnId to find the wrapped
        // instance.
        if (adInfo != null && adInfo.getPlatformId() == 4) {
            OptAdInfoInner.WrappedInstance wrappedInstance = findWrappedInstance(adPaid.precisionType);
            // The locals shadow the fields of the same names, so the record below takes its values
            // from this object.
            OptAdInfoInner adInfo = this.adInfo;
            String positionId = this.positionId;
            String requestId = this.requestId.toString();
            double ecpm = adPaid.paidValue;

            if (adInfo != null && !(ecpm <= 1e-10)) {
                MediaRootClickListener item = new MediaRootClickListener();
                item.setExtraInfo(adInfo.getAdExtraInfo());
                item.instanceId = adInfo.getInstanceId();
                item.platformId = adInfo.getPlatformId();
                item.adType = adInfo.getAdType();
                item.positionId = positionId;
                item.requestId = requestId;
                if (wrappedInstance != null) {
                    item.adnId = wrappedInstance.getAdnId();
                    item.wrappedInstanceId = wrappedInstance.getInstanceId();
                }

                BigDecimal ecpmBigDemical = new BigDecimal(ecpm);
                // 将千次展示收益换算为单次展示收益
                item.ecpm = ecpmBigDemical.divide(new BigDecimal(1000), 9, BigDecimal.ROUND_HALF_UP).doubleValue();

                AppLogger.report(item);
            }
        }
        // 回传给业务层
        if (adListener != null) {
            adListener.onPaid(adPaid, this);
        }
        // 针对admob，缓存ecpm
        if (adInfo != null && adPaid.networkName.equals(OptAdPlatform.getPlatFormName(4))) {
            EcpmCache.saveEcpm(adInfo.getInstanceId(), adPaid.paidValue);
            // A negative precisionType updates the slot itself: the value computed for the adId
            // key becomes adInfo's ecpm, and the one for "adId_4" becomes pureEcpm, the same key
            // pattern onLoaded reads.
            if (adPaid.precisionType < 0) {
                AdLog.d("admob_ecpm", "Adid:" + adInfo.getAdId() + " 准备更新ECPM:" + adPaid.paidValue);
                double ecpm = AdmobEcpmUtil.getInstance().calculateEcpm(adInfo.getAdId(), adPaid.paidValue);
                adInfo.setEcpm(ecpm);
                String admobKey = adInfo.getAdId() + "_" + String.valueOf(4);
                AdLog.d("admob_ecpm", "Adid:" + admobKey + " 准备更新自身的ECPM:" + adPaid.paidValue);
                double credibleEcpm = AdmobEcpmUtil.getInstance().calculateEcpm(admobKey, adPaid.paidValue);
                adInfo.setPureEcpm(credibleEcpm);
            } else {
                // Otherwise precisionType is treated as an adnId: the value computed under
                // "adId_adnId" is stored on the matching wrapped instance, and dropped if none
                // matches.
                String key = adInfo.getAdId() + "_" + String.valueOf(adPaid.precisionType);
                AdLog.d("admob_ecpm", "Adid:" + key + " 准备更新套的ECPM:" + adPaid.paidValue);
                double ecpm = AdmobEcpmUtil.getInstance().calculateEcpm(key, adPaid.paidValue);
                OptAdInfoInner.WrappedInstance wrappedInstance = findWrappedInstance(adPaid.precisionType);
                if (wrappedInstance != null) {
                    wrappedInstance.setEcpm(ecpm);
                }
            }
        }
    }

    /**
     * 更新ecpm
     */
    public final void updateEcpm(double ecpm) {
        // Nothing happens without adInfo. For platform 4 only publicAdInfo changes, adInfo is left
        // as it is, and ecpmReported stops later load-time estimates; other platforms write adInfo
        // too and fire onEcpmUpdated instead of onEcpmEstimated.
        if (adInfo != null) {
            double cpmWeight = adInfo.getCpmValueWeights();
            if (adInfo.getPlatformId() == 4) {
                ecpmReported = true;
                if (cpmWeight <= 0) {
                    publicAdInfo.setEcpm(ecpm);
                } else {
                    // Example: ecpm 2.0 with weight 1.5 publishes 3.0; a weight of 0 or less
                    // publishes 2.0 unchanged.
                    publicAdInfo.setEcpm(ecpm * cpmWeight);
                }

                publicAdInfo.setPrecision(1);
                if (adListener != null) {
                    if (cpmWeight <= 0) {
                        adListener.onEcpmEstimated(ecpm);
                    } else {
                        adListener.onEcpmEstimated(ecpm * cpmWeight);
                    }

                }
            } else {
                adInfo.setEcpm(ecpm);
                adInfo.setPrecision(1);
                if (cpmWeight <= 0) {
                    publicAdInfo.setEcpm(ecpm);
                } else {
                    publicAdInfo.setEcpm(cpmWeight * ecpm);
                }
                publicAdInfo.setPrecision(1);
                if (adListener != null) {
                    adListener.onEcpmUpdated();
                }
            }
        }
    }

    // ###### [逻辑层]广告展示相关 end

    public final void setPositionId(String positionId) {
        this.positionId = positionId;
        // Keeps the field and publicAdInfo in step, so showListener callbacks carry the same
        // position id used in the stats reports.
        publicAdInfo.setPositionId(positionId);
    }

    public abstract void show(@NonNull Map<String, Object> extras);

    /**
     * 返回广告是否已被加载
     */
    public final boolean isLoaded() {
        boolean isLoaded;
        // Only state 4 counts as loaded. Expiry is not considered here, so callers that care must
        // also call checkExpired.
        switch (state) {
            case 4:
                isLoaded = true;
                break;
            default:
                isLoaded = false;
                break;
        }
        return isLoaded;
    }


    /**
     * 广告请求时组装一些临时数据，例如cpmForFloor等
     *
     * @param extras 广告请求时的入参
     * @return 组装后的请求参数
     */
    @NonNull
    public final Map<String, Object> addPlatformExtras(@NonNull Map<String, Object> extras) {
        // Mutates and returns the same map; nothing is added when adInfo is null or the platform
        // id is not listed.
        if (adInfo != null) {
            switch (adInfo.getPlatformId()) {
                case 20:
                    // For platform 20 the floor is passed as its plain string form, without
                    // conversion.
                    extras.put("arg_cpm_for_floor", String.valueOf(adInfo.getCpmValueForFloor()));
                    break;
                case 4:
                    // 美元单位需要转化
                    if (adInfo.getCpmValueForFloor() > 0) {
                        // The floor is scaled by 100 and rounded up. Example: 1.234 becomes 123.4,
                        // then ceil gives 124, so "124" is sent; a floor of 0 or less sends an
                        // empty string.
                        extras.put("arg_cpm_for_floor", String.valueOf((int) Math.ceil(adInfo.getCpmValueForFloor() * 100)));
                    } else {
                        extras.put("arg_cpm_for_floor", "");
                    }
                    // This value is put as a boxed double, not as a string like the floor.
                    extras.put("arg_cpm_for_server", adInfo.getEcpm());
                    break;
                case 6:
                    // Platforms 6 and 19 receive the whole adInfo object rather than single
                    // values.
                    extras.put("arg_ad_data_info", adInfo);
                    break;
                case 19:
                    extras.put("arg_ad_data_info", adInfo);
                    break;
                default:
                    break;
            }
        }

        return extras;
    }

    /**
     * 广告销毁
     */
    @Override
    @Keep
    public abstract void destroy();
}
