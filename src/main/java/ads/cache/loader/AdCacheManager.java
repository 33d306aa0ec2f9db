/*
 * Keeps a per-placement store of loaded ads topped up. A check pass runs on the scheduler, reads
 * the placement rule and tests whether the store is full. If not, it either hands a newly built
 * load list to ReportSummaryJob or loads again from the current candidate lists. Candidate
 * descriptions in cachedAds are split by rebuildCache into a bid list, a waterfall list and
 * per-key groups, and are loaded through subclass-made wrappers whose callbacks feed
 * onLoadCallback and recordLoadResult. Concurrent and serial rounds block on a CountDownLatch that
 * each bid or non-bid branch counts down when it ends. The checkingCache flag admits one pass at a
 * time and is cleared in finishWork, which also notifies listeners and schedules the next pass
 * while working is true.
 */
package ads.cache.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.widget.e1_2;
import androidx.appcompat.widget.f1_2;
import androidx.appcompat.widget.z0_2;

import app.dispatch.PairRunnable;

import com.amazon.device.ads.t_2;
import com.amazon.device.ads.y_2;
import com.jalvator.ads.ad.data.ControllerData;
import com.jalvator.ads.ad.data.GlobalConfig;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.admanager.log.ThrowableLogHelper;
import com.jalvator.ads.optAdApi.bean.OptAdInfo;
import com.jalvator.ads.optAdApi.listener.OptAdLoadExListener;
import com.jalvator.ads.optAdApi.listener.OptAdLoadListener;
import com.jalvator.ads.optBean.net.AdPlacementData;

import store.AdCacheStore;
import app.ads.AdScheduler;
import app.ads.ErrorReporter;
import app.ads2.AdEventListener;
import ads.cloudsmith.AdListPrinter;
import ads.cloudsmith.BidListCallback;
import ads.cloudsmith.CloudSmithLevelManager;
import ads.cloudsmith.InstanceFailLimit;
import ads.cloudsmith.InstanceRequestLimit;
import ads.cloudsmith.PlatformLimit;
import ads.cloudsmith.ShowFrequencyLimit;
import ads.platform.AdPlatform;
import collection.PlatformIdList;
import wrapper.AdCacheItem;
import ads.core.AppContext;
import report.ErrorReporterHolder;
import ads.thread.BackgroundExecutor;
import ads.bid.BidInfo;
import ads.bid.BidLossReason;
import bidding.BidRequester;
import ads.config.AdRuleManager;
import config.PlatformManager;
import shake.b_2;
import ads.model.AdExtraInfo;
import ads.model.AdExtraPlatformInfo;
import stats.AdStatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The type parameters tie the loaded-item wrapper T to the store R that holds it. Subclasses
 * supply getStore and createAdWrapper, and every load, read and commit in this class goes through
 * that store.
 */
public abstract class AdCacheManager<T extends AdCacheItem<?>, R extends AdCacheStore<T>> {
    public static final int strategyMode;
    /**
     * Read through isAutoMode. When it is true, an idle finishWork schedules another pass after 30
     * seconds, finishAndNotify may start one at once, and rejected external checks do not raise
     * retryCount.
     */
    public boolean autoMode;
    public AdExtraInfo adExtraInfo;
    /**
     * Set by recordLoadResult on any success and cleared when each check pass starts, so it tells
     * whether this pass loaded at least one ad; finishWork counts it as success.
     */
    public volatile boolean hasLoaded;
    /**
     * Starts true, so the first check pass loads even when isCacheFull reports a full store. Any
     * pass that reaches the load decision sets it false.
     */
    public boolean firstCheck;
    public OptAdLoadListener listener;
    public long startTime;
    /**
     * The last instance id string seen in a rule. needsFullLoad compares the rule against it,
     * treating a null rule value as empty, and forces a full load when it changes.
     */
    public String instanceIds;
    public String placementId;
    public final UUID sessionId;
    /**
     * Replaced at the start of each concurrent or serial round with one count per branch.
     * releaseLatch needs it assigned, so no branch may end before a round has created it.
     */
    public CountDownLatch latch;
    /**
     * Bit flags from the rule setting. Bit 0 forces a full load, bit 1 set turns off the value
     * check and the top-two test, bit 2 gives platform 4 per-instance keys, bit 3 selects
     * single-cache mode and bit 4 selects preload mode.
     */
    public int binaryConfig;
    /**
     * Counts external checks rejected while a pass was running in non-auto mode. finishWork uses
     * up one per finished pass by running checkCache(false) again.
     */
    public int retryCount;
    /**
     * Seven minutes, 420000 ms. needsFullLoad forces a full load once this much time has passed
     * since lastLoadTime, which concurrentLoad stamps.
     */
    public long cacheExpireMillis;
    public long lastLoadTime;
    public String extraData;
    public final HashMap extras;
    public final Object lock;
    /**
     * Guarded by lock in startWork and stopWork. When it is false, loadAds and bidLoad only
     * release the latch and queued check passes return at once.
     */
    public volatile boolean working;
    /**
     * Claimed by compareAndSet when a pass starts and cleared by finishWork or finishAndNotify. A
     * pass path that never reached either would make every later check report that one is still
     * running.
     */
    public final AtomicBoolean checkingCache = new AtomicBoolean(false);
    /**
     * False while a pass runs and true once finishWork ends it; isLoadComplete exposes it.
     */
    public final AtomicBoolean loadComplete = new AtomicBoolean(false);
    /**
     * The next pass scheduled by finishWork. It is cancelled when a pass starts and by stopWork.
     */
    public RunnableScheduledFuture<?> retryFuture;
    /**
     * The task stopWork schedules 10 seconds ahead; the next check pass cancels it before doing
     * anything else.
     */
    public RunnableScheduledFuture<?> cacheCheckFuture;
    /**
     * Scheduled 50 seconds ahead when a pass starts and cancelled by finishWork.
     */
    public RunnableScheduledFuture<?> detectTimeoutFuture;
    /**
     * The next per-instance key for platform 4 under bit 2. rebuildCache resets it to 2001 and
     * hands out 2001, 2002 and so on in candidate order.
     */
    public int platformSeq;
    /**
     * Holds candidate OptAdInfoInner descriptions waiting to load, not loaded wrappers, which live
     * in the store. isCacheFull sorts it, rebuildCache splits it, and onLoadCallback removes
     * failed entries.
     */
    public final ArrayList cachedAds;
    /**
     * Candidates that failed with code -2009. partialLoad merges them back into waterfallAds and
     * then empties this list.
     */
    public final ArrayList failedAds;
    /**
     * Candidates of bid type 1, rebuilt by rebuildCache and requested by bidLoad.
     */
    public final ArrayList bidAds;
    /**
     * Every non-bid candidate in cachedAds order. The serial round walks this whole list as one
     * chain.
     */
    public final ArrayList waterfallAds;
    /**
     * One list per cache key, holding the non-bid candidates that beat the best stored eCPM for
     * that key. Each group is one branch of the concurrent round.
     */
    public final ArrayList priorityGroups;
    /**
     * The key of each candidate seen by rebuildCache, with 1001 standing for bid candidates.
     * isCacheFull compares its size with the keys found in the store.
     */
    public final PlatformIdList platformSet;
    /**
     * The first candidate to load successfully in this pass; it is reset to null when a pass
     * starts.
     */
    public volatile OptAdInfoInner firstLoaded;

    /**
     * The constructor registers with the store before any subclass constructor body runs. getStore
     * must therefore work without subclass instance fields being set.
     */
    public AdCacheManager(String placementId) {
        this.platformSeq = 2001;
        this.cachedAds = new ArrayList<>();
        this.failedAds = new ArrayList<>();
        this.bidAds = new ArrayList<>();
        this.waterfallAds = new ArrayList<>();
        this.priorityGroups = new ArrayList<>();
        this.platformSet = new PlatformIdList<>(0);
        this.cacheExpireMillis = 7 * 60 * 1000;
        this.lastLoadTime = 0;
        this.lock = new Object();
        this.working = false;
        this.sessionId = UUID.randomUUID();
        this.startTime = 0;
        this.hasLoaded = false;
        this.firstLoaded = null;
        this.instanceIds = "";
        this.binaryConfig = 0;
        this.retryCount = 0;
        this.firstCheck = false;
        this.extras = new HashMap<>();
        firstCheck = true;
        this.placementId = placementId;
        // When the store calls shouldRecheck, a manager in auto mode that is working starts a
        // one-shot check and answers true; otherwise it answers false.
        this.getStore().register(placementId, new AdCacheStore.CacheCheckCallback() {
            @Override
            public boolean shouldRecheck() {
                if (AdCacheManager.this.isAutoMode() && AdCacheManager.this.working) {
                    AdLog.d("algorithm", "[" + placementId + "] 缓存被用，准备重新检查");
                    checkCache(true);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    // 创建广告包装器
    public abstract AdCacheItem createAdWrapper(Context context, String extraData, String placementId, OptAdInfoInner ad);

    /**
     * The extras map is handed to every wrapper's startLoad, so a value put here applies to all
     * later loads.
     */
    public void putExtra(String key, Object value) {
        this.extras.put(key, value);
    }

    // 广告加载回调
    public static void onLoadCallback(AdCacheManager manager, Context context, OptAdInfoInner ad, AdCacheItem wrapper, List list, boolean isSuccess, boolean checkValue, int errorCode, int subErrorCode, String errorMsg, boolean isBid) {
        // Routes each load result. A success ends the branch, and a failure of a still-tracked ad
        // drops that ad and tries the next head of the same list. A null manager fails here,
        // outside the try, so that error is not turned into a latch release.
        Objects.requireNonNull(manager);
        try {
            // Runs for both outcomes, so the store, the listeners and hasLoaded are updated before
            // the chain decides what to do next.
            manager.recordLoadResult(context, ad, wrapper, isSuccess, errorCode, subErrorCode, errorMsg);
            // A success ends this branch, and the remaining ads in the list are not tried.
            if (isSuccess) {
                // 加载成功，释放锁
                manager.releaseLatch();
            } else if (manager.cachedAds.contains(ad) || list.contains(ad)) {
                // 加载失败，从列表中移除
                synchronized(manager.waterfallAds) {
                    // Reaching here means the failed ad is still in cachedAds or the list. An
                    // untracked failure does nothing and releases no count. The ad is dropped from
                    // waterfallAds and cachedAds, each under its own lock, so later rounds and
                    // isCacheFull no longer see it.
                    manager.waterfallAds.remove(ad);
                }

                synchronized(manager.cachedAds) {
                    manager.cachedAds.remove(ad);
                }

                // Removing the failed head makes the next ad the head that loadAds picks up. When
                // the list is waterfallAds itself, the ad has already gone.
                list.remove(ad);
                // 错误码为-2009时加入失败列表
                if (errorCode == -2009 && !manager.failedAds.contains(ad)) {
                    // Kept apart so partialLoad can try it again in the next pass; the contains
                    // check stops duplicate entries.
                    manager.failedAds.add(ad);
                }

                // Example: list [A, B]. A fails, leaving [B], so B loads. If B also fails, the
                // list is empty and the branch counts down once.
                if (list.isEmpty()) {
                    // 没有更多广告，释放锁
                    manager.releaseLatch();
                } else {
                    // 继续加载下一个广告
                    manager.loadAds(context, list, checkValue, isBid);
                }
            }
        } catch (Exception e) {
            // Any exception still releases this branch's count, so the waiting round does not
            // block forever.
            manager.releaseLatch();
        }
    }

    /**
     * Called from onLoadCallback for every result. On failure the wrapper is null and is never
     * read.
     */
    public final void recordLoadResult(Context context, OptAdInfoInner ad, T wrapper, boolean isSuccess, int code, int subCode, String msg) {
        if (isSuccess) {
            // 更新权重ECPM
            if (ad.getBidType() == 0 && ad.getPlatformId() != 4) {
                // Only non-bid ads outside platform 4 take the candidate's weight eCPM here. Bid
                // wrappers received it in loadAds before loading.
                wrapper.setWeightEcpm(ad.getWeightEcpm());
            }

            // 添加到缓存
            this.getStore().addAd(this.placementId, wrapper);
            AdLog.d("algorithm", "[" + this.placementId + "] 加载广告成功：" + ad.getInstanceId());
            // 本轮首次加载成功时通知
            if (!this.hasLoaded) {
                // Checked before hasLoaded is set below, so only a success seen while hasLoaded is
                // still false starts this background task.
                OptAdInfo adInfo = wrapper.ad.adInfo;
                BackgroundExecutor.getInstance().execute(new PairRunnable(this, adInfo, 6));
            }

            // 外部监听器回调
            if (this.listener instanceof OptAdLoadExListener) {
                // Extended listeners get a new public OptAdInfo filled from the candidate,
                // delivered on the background executor.
                OptAdInfo adInfo = new OptAdInfo();
                adInfo.setValueFromInner(ad);
                BackgroundExecutor.getInstance().execute(new com.amazon.aps.shared.util.c_2(this, adInfo, 3));
            }

            this.hasLoaded = true;
            // 更新首广告信息
            if (this.firstLoaded == null) {
                // Only the first success of the pass is kept; later successes leave it unchanged.
                this.firstLoaded = ad;
                System.currentTimeMillis();
            }
        } else {
            // 外部监听器回调
            if (this.listener instanceof OptAdLoadExListener) {
                // Failures reach extended listeners on the background executor, together with the
                // code, sub-code and message.
                OptAdInfo adInfo = new OptAdInfo();
                adInfo.setValueFromInner(ad);
                BackgroundExecutor.getInstance().execute(new g_2(this, adInfo, code, subCode, msg));
            }

            GlobalConfig globalConfig = AdRuleManager.getInstance().getGlobalConfig();
            // Shows a long toast only when the global config lists this ad's platform id among its
            // test-mode ids. A missing config or a missing list skips it.
            if (globalConfig != null && globalConfig.getTestModeAdnId() != null && globalConfig.getTestModeAdnId().contains(ad.getPlatformId())) {
                Toast.makeText(context, "type:" + ad.getAdType() + " platform:" + ad.getPlatformId() + " error:" + msg, Toast.LENGTH_LONG).show();
            }

            AdLog.d("algorithm", "[" + this.placementId + "] 加载广告失败：" + ad.getInstanceId());
        }

        // Committed after either outcome, so the store reflects this result before the chain
        // continues.
        this.getStore().commit();
    }

    /**
     * Loads the head of the list; the callbacks of that load carry the chain on through
     * onLoadCallback. The caller counts the whole list as one latch branch, so every early exit
     * here releases one count.
     */
    public final void loadAds(Context context, List<OptAdInfoInner> ads, boolean checkValue, boolean isBidRequest) {
        if (ads != null && !ads.isEmpty() && this.working) {
            OptAdInfoInner latest = ads.get(0);
            // 价值检测（如果启用）
            boolean shouldSkip = false;
            if (checkValue) {
                if (latest != null) {
                    // The value check runs only when bit 1 of binaryConfig is clear and the store
                    // holds at least two items.
                    boolean needValueDetect = (this.binaryConfig >> 1 & 1) == 0;
                    if (needValueDetect) {
                        // 获取已加载广告列表
                        List<T> loadedAds = this.getStore().getAds(this.placementId);
                        if (loadedAds.size() >= 2) {
                            int higherCount = 0;
                            // 检查当前广告的价值是否足够
                            for (T loadedAd : loadedAds) {
                                // Counts stored items whose eCPM reaches the candidate's weight
                                // eCPM, and a second such item skips the candidate. Example: a
                                // candidate at 1.0 against stored 1.2, 0.8 and 1.0 counts 1.2,
                                // then 1.0, and is skipped.
                                if (latest.getWeightEcpm() <= loadedAd.getEcpm()) {
                                    ++higherCount;
                                    if (higherCount > 1) {
                                        shouldSkip = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A null head under value checking is skipped, not loaded.
                    shouldSkip = true;
                }
            }
            // 如果价值检测不通过，跳过加载
            if (shouldSkip) {
                // Skipping returns without trying the rest of the list, so the whole branch ends
                // here.
                this.releaseLatch();
                return;
            }
            // 竞价平台未初始化时跳过
            if (latest.getBidInfo() != null && latest.getBidInfo().status != null && latest.getBidInfo().status.equals("not init")) {
                // A candidate that bidLoad marked not init is never loaded, and its branch ends.
                this.releaseLatch();
                return;
            }
            // 平台20时设置底价参考ECPM
            if (latest.getPlatformId() == 20) {
                // Platform 20 gets a floor reference from the stored items: the second item's eCPM
                // when there are two or more, else the first item's, else 0.0. Example: stored
                // [3.0, 2.0, 1.0] gives 2.0.
                List<T> loadedAds = this.getStore().getAds(this.placementId);
                double referenceEcpm = 0.0D;
                if (loadedAds.size() > 1) {
                    referenceEcpm = loadedAds.get(1).getEcpm();
                } else if (loadedAds.size() > 0) {
                    referenceEcpm = loadedAds.get(0).getEcpm();
                }
                latest.setCpmValueForFloor(referenceEcpm);
            }
            AdLog.d("algorithm", "[" + this.placementId + "] 准备开始加载广告：" + latest.getInstanceId());
            // 记录开始加载时间
            long startTime = System.currentTimeMillis();
            AppContext appContext = AppContext.getInstance();
            latest.getPlatformId();
            Objects.requireNonNull(appContext);
            // 创建广告实例
            final AdCacheItem finalWrapper = this.createAdWrapper(context, this.extraData, this.placementId, latest);
            // 创建事件监听器
            AdEventListener listener = new AdEventListener() {
                // Payment, not onAdLoaded, is what reports success to onLoadCallback. The load
                // time is measured from startTime, taken just before the wrapper was created.
                @Override
                public void onAdPaid(OptAdInfoInner adInfo) {
                    if (AppContext.getInstance().isPlatformReportable(adInfo.getPlatformId())) {
                        long loadTime = System.currentTimeMillis() - startTime;
                        AdStatsReporter.reportLoadTime(latest, loadTime, true);
                    }
                    // 成功回调
                    AdCacheManager.onLoadCallback(AdCacheManager.this, context, adInfo, finalWrapper, ads, true, checkValue, 0, 0, "", isBidRequest);
                }

                // Revenue on a bid candidate tells its bid listener that it won, naming the next
                // ad in the list as runner-up when there is one, and then reports revenue. Non-bid
                // revenue is reported only for reportable platforms.
                @Override
                public void onAdRevenue(OptAdInfoInner adInfo) {
                    if (adInfo != null) {
                        BidInfo bidInfo = adInfo.getBidInfo();
                        // Bid广告处理
                        if (bidInfo != null && bidInfo.listener != null) {
                            if (ads.size() > 1) {
                                bidInfo.listener.onWin(adInfo, ads.get(1));
                            } else {
                                bidInfo.listener.onWin(adInfo, null);
                            }

                            AdStatsReporter.reportRevenue(adInfo);
                        }
                        // 平台需要上报时报告收益
                        else if (AppContext.getInstance().isPlatformReportable(adInfo.getPlatformId())) {
                            AdStatsReporter.reportRevenue(adInfo);
                        }
                    }
                }

                // Load time is reported as a failure for reportable platforms before the failure
                // reaches onLoadCallback.
                @Override
                public void onAdError(int code, int subCode, String message) {
                    BidLossReason lossReason = BidLossReason.AD_LOAD_FAIL;
                    if (AppContext.getInstance().isPlatformReportable(latest.getPlatformId())) {
                        long loadTime = System.currentTimeMillis() - startTime;
                        AdStatsReporter.reportLoadTime(latest, loadTime, false);
                    }

                    // 错误码不是-2009时报告竞价失败
                    BidInfo bidInfo = latest.getBidInfo();
                    // -2009 failures are kept for retry, so they are not reported as a bid loss.
                    // ads.get(1) is read before onLoadCallback removes the failed ad at the head.
                    if (bidInfo != null && bidInfo.listener != null && code != -2009) {
                        if (ads.size() > 1) {
                            bidInfo.listener.onLoss(latest, ads.get(1), lossReason);
                        } else {
                            bidInfo.listener.onLoss(latest, null, lossReason);
                        }
                    }

                    // The wrapper is passed as null because the failure path of recordLoadResult
                    // never reads it.
                    AdCacheManager.onLoadCallback(AdCacheManager.this, context, latest, null, ads, false, checkValue, code, subCode, message, isBidRequest);
                }

                // Adds the wrapper to the store directly, with no latch release and no listener
                // notice; those come only from onAdPaid or onAdError.
                @Override
                public void onAdLoaded() {
                    // 添加到缓存
                    AdCacheManager.this.getStore().addAd(AdCacheManager.this.placementId, finalWrapper);
                }

                // This callback and the ones below are left empty, so showing and closing events
                // do not affect loading.
                @Override
                public void onAdFailedToLoad() {
                }

                @Override
                public void onAdShowed() {
                }

                @Override
                public void close() {
                }

                @Override
                public void onAdDismissed() {
                }

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdCompleted() {
                }

                @Override
                public void onAdSkipped() {
                }
            };

            // 设置Bid相关数据(如果是Bid广告)
            if (latest.getBidType() != 0) {
                // Bid wrappers take their weight eCPM before loading because recordLoadResult sets
                // it only for bid type 0.
                finalWrapper.setWeightEcpm(latest.getWeightEcpm());
            }

            // isBid marks where the wrapper came from. isCacheFull counts these wrappers and
            // hasDuplicatePlatform skips them.
            finalWrapper.isBid = isBidRequest;
            finalWrapper.listener = listener;
            // The load starts last, so the bid flag and listener are already set when startLoad
            // runs.
            finalWrapper.startLoad(this.extras);
        } else {
            // A null list, an empty list or stopped work still counts this branch down, so the
            // waiting round can end.
            this.releaseLatch();
        }
    }

    /**
     * True from the end of one pass until the next pass starts.
     */
    public boolean isLoadComplete() {
        return this.loadComplete.get();
    }

    /**
     * 停止广告加载工作
     */
    public final void stopWork() {
        // Scheduled outside the lock, and even when already stopped. The next check pass cancels
        // it.
        this.cacheCheckFuture = AdScheduler.scheduleTask(new t_2(this, 2), 10L, TimeUnit.SECONDS);
        synchronized(this.lock) {
            if (this.working) {
                AdLog.d("algorithm", "[" + this.placementId + "] stopWork");

                // Cancels any pending next pass and clears working. Loads already started keep
                // running, but further loadAds and bidLoad calls only release the latch.
                if (this.retryFuture != null) {
                    AdScheduler.cancelTask(this.retryFuture);
                }

                this.retryFuture = null;
                this.working = false;
            }
        }
    }

    /**
     * 启动广告加载工作
     */
    public final void startWork(boolean isOnceCall) {
        // checkCache only queues work on the scheduler, so the lock is held just long enough to
        // set working and queue the pass.
        synchronized(this.lock) {
            if (!this.working) {
                this.working = true;
            }

            if (isOnceCall) {
                AdLog.d("algorithm", "[" + this.placementId + "] 内部startWork");
            } else {
                AdLog.d("algorithm", "[" + this.placementId + "] 外部startWork");
            }
            // isOnceCall true marks an internal call. It bypasses preload mode, never raises
            // retryCount and, when the store is full, finishes without notifying listeners.
            this.checkCache(isOnceCall);
        }

    }

    /**
     * Queues one check pass on AdScheduler. The pass claims checkingCache and must end in
     * finishWork, either directly or through the load paths.
     */
    public final void checkCache(boolean isOnceCall) {
        Context context = AppContext.getInstance().getContext();
        AdScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                if (AdCacheManager.this.cacheCheckFuture != null) {
                    AdScheduler.cancelTask(AdCacheManager.this.cacheCheckFuture);
                }
                AdLog.d("algorithm", "[" + AdCacheManager.this.placementId + "] 调用检查缓存方法checkCache[自动模式-Lite]");

                // 检查工作状态
                if (!AdCacheManager.this.working) {
                    // A pass queued before stopWork exits here without touching checkingCache.
                    return;
                }

                // 检查是否已有加载过程在进行
                if (!AdCacheManager.this.checkingCache.compareAndSet(false, true)) {
                    // Another pass holds checkingCache. An external call runs a b_2 task on the
                    // background executor and, in non-auto mode, adds to retryCount so finishWork
                    // reruns the check later.
                    AdLog.d("algorithm", "[" + AdCacheManager.this.placementId + "] 缓存模组检查缓存中断，在运行中");

                    if (!isOnceCall) {
                        BackgroundExecutor.getInstance().execute(new b_2(AdCacheManager.this, 1));
                    }

                    if (!isOnceCall && !AdCacheManager.this.autoMode) {
                        ++AdCacheManager.this.retryCount;
                    }
                } else {
                    // A new pass begins: the completion flag is cleared, the pending retry and
                    // detection tasks are cancelled, and a new z0_2 task is scheduled 50 seconds
                    // ahead for finishWork to cancel.
                    AdCacheManager.this.loadComplete.set(false);

                    if (AdCacheManager.this.retryFuture != null) {
                        AdScheduler.cancelTask(AdCacheManager.this.retryFuture);
                    }

                    if (AdCacheManager.this.detectTimeoutFuture != null) {
                        AdScheduler.cancelTask(AdCacheManager.this.detectTimeoutFuture);
                    }
                    AdCacheManager.this.detectTimeoutFuture = AdScheduler.scheduleTask(new z0_2(AdCacheManager.this, 4), 50L, TimeUnit.SECONDS);
                    AdLog.d("algorithm", "[" + AdCacheManager.this.placementId + "] 开始检测缓存");
                    // Per-pass results are reset, so hasLoaded and firstLoaded describe only this
                    // pass.
                    AdCacheManager.this.hasLoaded = false;
                    AdCacheManager.this.firstLoaded = null;

                    try {
                        // 获取广告规则
                        AdPlacementData.AdPlacementRule rule = AdRuleManager.getInstance().getRule(context, AdCacheManager.this.placementId);
                        // A missing rule ends the pass as a failure and notifies listeners.
                        if (rule == null) {
                            AdLog.d("algorithm", "[" + AdCacheManager.this.placementId + "] 获取配置异常");
                            AdCacheManager.this.finishWork(true, false);
                        } else {
                            // A rule without extra info throws here and ends in the catch below as
                            // a failed pass.
                            Objects.requireNonNull(rule.getAdExtraInfo());

                            AdCacheManager.this.extraData = rule.getAdExtraInfo().extraData;
                            AdCacheManager.this.adExtraInfo = rule.getAdExtraInfo();

                            // binaryConfig keeps its previous value when the rule has no setting.
                            if (rule.getSetting() != null) {
                                AdCacheManager.this.binaryConfig = rule.getSetting().getBinaryConfig();
                            }
                            AdCacheManager.this.getStore().commit();
                            // Preload mode, bit 4, sends external non-auto calls straight to a
                            // full load and skips the fullness test.
                            boolean preloadMode = (AdCacheManager.this.binaryConfig >> 4 & 1) == 1;
                            if (preloadMode && !AdCacheManager.this.autoMode && !isOnceCall) {
                                AdLog.d("algorithm", "[" + AdCacheManager.this.placementId + "] 预载模式");
                                AdCacheManager.this.firstCheck = false;
                                AdCacheManager.this.fullLoad(context, rule);
                            } else {
                                // A full store ends the pass as a success, because hasCache is
                                // passed as true. While firstCheck is still true, the pass goes on
                                // loading anyway.
                                boolean cacheFull = AdCacheManager.this.isCacheFull();
                                if (cacheFull && !AdCacheManager.this.firstCheck) {
                                    AdLog.d("algorithm", "[" + AdCacheManager.this.placementId + "] 检测缓存时缓存已满，不进行加载，直接结束");
                                    AdCacheManager.this.finishWork(!isOnceCall, true);
                                } else {
                                    // 决策加载模式：完整加载 vs 部分加载
                                    AdCacheManager.this.firstCheck = false;
                                    // needsFullLoad chooses between building a new load list and
                                    // reusing the current candidate lists.
                                    boolean needFullLoad = AdCacheManager.this.needsFullLoad(rule);
                                    if (needFullLoad) {
                                        AdLog.d("algorithm", "[" + AdCacheManager.this.placementId + "] 缓存不满，需要完整加载");
                                        AdCacheManager.this.fullLoad(context, rule);
                                    } else {
                                        AdLog.d("algorithm", "[" + AdCacheManager.this.placementId + "] 缓存不满，需要局部加载补充");
                                        AdCacheManager.this.partialLoad(context, rule);
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Any error ends the pass as a failure, so checkingCache is released.
                        e.printStackTrace();
                        AdLog.d("algorithm", "[" + AdCacheManager.this.placementId + "] 算法流程报错：" + ThrowableLogHelper.exception(e));
                        AdCacheManager.this.finishWork(true, false);
                    }
                }
            }
        });
    }

    /**
     * 完整加载流程
     */
    public final void fullLoad(Context context, AdPlacementData.AdPlacementRule rule) {
        // Builds a new load list from the rule and hands it to ReportSummaryJob. A failed build is
        // replaced by an empty list and reported through the error reporter when one is set.
        AdLog.d("algorithm", "[" + this.placementId + "] 完整加载，开始获取加载列表");
        ReportSummaryJob jobManager = new ReportSummaryJob(this, context, rule);
        int printerLevel = AdListPrinter.level;
        AdLog.d("k" + "===============start===========================");
        List loadList;
        try {
            loadList = CloudSmithLevelManager.buildLoadList(rule);
            AdLog.d("k" + "===============doCloudSmith end===========================");
        } catch (Exception e) {
            loadList = new ArrayList<>();
            if ((ErrorReporter) ErrorReporterHolder.getInstance().reporter != null) {
                new Bundle().putString("errorMsg", e.getMessage());
                ((ErrorReporter) ErrorReporterHolder.getInstance().reporter).report();
            }
        }
        // An empty list still goes through onLoadList.
        jobManager.onLoadList(loadList);
    }

    /**
     * 局部加载流程
     */
    public final void partialLoad(Context context, AdPlacementData.AdPlacementRule rule) {
        // 合并失败广告到等待加载队列
        if (!this.failedAds.isEmpty()) {
            // Failed candidates rejoin waterfallAds once each, and the list is then re-sorted by
            // weight eCPM under its lock.
            synchronized(this.waterfallAds) {
                Iterator<OptAdInfoInner> failedIt = this.failedAds.iterator();

                while (failedIt.hasNext()) {
                    OptAdInfoInner ad = failedIt.next();
                    if (!this.waterfallAds.contains(ad)) {
                        this.waterfallAds.add(ad);
                    }
                }

                CloudSmithLevelManager.sortByWeightEcpm(this.waterfallAds);
            }

            // Cleared after merging, so a failed candidate is retried in one pass unless it fails
            // again.
            this.failedAds.clear();
        } else {
            synchronized(this.waterfallAds) {
                CloudSmithLevelManager.sortByWeightEcpm(this.waterfallAds);
            }
        }

        // 检查是否有广告可加载
        boolean hasEmpty = this.waterfallAds.isEmpty();
        // With neither waterfall nor bid candidates, the pass ends as a failure.
        if (hasEmpty && this.bidAds.isEmpty()) {
            AdLog.d("algorithm", "[" + this.placementId + "] 局部加载，没有可用的广告list");
            this.finishWork(true, false);
        } else {
            // 按当前顺序设置广告序号
            int index = 0;

            // Indexes follow the current cachedAds order, with 0 for its head.
            for (OptAdInfoInner cachedAd : (ArrayList<OptAdInfoInner>) this.cachedAds) {
                cachedAd.setIndex(index);
                ++index;
            }

            // 记录开始加载时间
            this.startTime = System.currentTimeMillis();
            // 执行分发加载
            this.dispatchLoad(context, rule);
        }
    }

    /**
     * 获取缓存键值
     */
    public final int getCacheKey(T ad) {
        // The key is the platform id. Under bit 2, a platform 4 ad with extra info uses the seq
        // that rebuildCache assigned, and a bid-typed ad with bid info always maps to 1001.
        // Example: a platform 4 ad with seq 2002 gives 2002 with bit 2 set and 4 without.
        OptAdInfoInner inner = ad.inner;
        int id = inner.getPlatformId();

        boolean isPerInstance = (this.binaryConfig >> 2 & 1) == 1;

        int key = id;
        if (isPerInstance) {
            if (id == 4 && inner.getAdExtraPlatformInfo() != null) {
                key = inner.getAdExtraPlatformInfo().seq;
            }
        }

        if (inner.getBidInfo() != null && inner.getBidType() != 0) {
            return 1001;
        } else {
            return key;
        }
    }

    /**
     * 判断缓存是否已满
     */
    public final boolean isCacheFull() {
        // 获取当前缓存中的广告
        List<T> cachedAds = this.getStore().getAds(this.placementId);
        // Compares the stored items (T) with the candidate list cachedAds; more than 22 stored
        // items always counts as full.
        AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull count: " + cachedAds.size());

        // 防护性检查：超过最大缓存数量限制
        if (cachedAds.size() > 22) {
            AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 防止意外，库存大于22个，满: " + this.placementId);
            return true;
        } else {
            double maxWaterfallEcpm;
            // Sorts cachedAds in place, so later readers such as rebuildCache and finishAndNotify
            // see this order.
            synchronized(this.cachedAds) {
                // 按权重ECPM排序
                CloudSmithLevelManager.sortByWeightEcpm(this.cachedAds);

                // 复制排序后的列表，避免并发修改问题
                List<OptAdInfoInner> sortedAds = new ArrayList<>(this.cachedAds);

                // 排序后第一名的权重ECPM
                maxWaterfallEcpm = -1;
                if (!sortedAds.isEmpty()) {
                    OptAdInfoInner highestEcpmAd = sortedAds.get(0);
                    // The value stays -1 when there are no candidates, so in the count below every
                    // stored eCPM that is not negative reaches it.
                    maxWaterfallEcpm = highestEcpmAd.getWeightEcpm();
                }

                // 查找第一个Bid广告
                OptAdInfoInner firstBidAd = null;
                double firstBidEcpm = -1;
                boolean hasBidAd = false;
                int bidAdIndex = 0;

                // Finds the highest-ranked bid candidate, its position and its weight bid eCPM.
                for (int i = 0; i < sortedAds.size(); i++) {
                    OptAdInfoInner ad = sortedAds.get(i);
                    if (ad.getBidType() != 0) {  // 检查是否是Bid广告
                        hasBidAd = true;
                        bidAdIndex = i;
                        firstBidAd = ad;
                        firstBidEcpm = ad.getWeightBidEcpm();
                        break;
                    }
                }

                // 缓存中Bid广告的最高ECPM及数量
                double cacheMaxBidEcpm = -1;
                int cacheBidCount = 0;

                // Scans stored items marked isBid for their count and their best eCPM.
                for (T ad : cachedAds) {
                    if (ad.isBid) {
                        if (ad.getEcpm() > cacheMaxBidEcpm) {
                            cacheMaxBidEcpm = ad.getEcpm();
                        }
                        cacheBidCount++;
                    }
                }

                // Bid优先级检查逻辑
                if (hasBidAd && firstBidEcpm > -1) {
                    // Bid广告比缓存池最佳Bid更优
                    if (firstBidEcpm > cacheMaxBidEcpm) {
                        // Example: a best bid candidate at 5.0 against a stored bid best of 3.0 is
                        // not full, so the better bid can still load.
                        return false;
                    }

                    // Bid是第一名且缓存Bid不足2个且不是优先级广告
                    if (bidAdIndex == 0 && cacheBidCount < 2 &&
                            !this.isPriorityAd(firstBidAd)) {
                        AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull Bid 缓存不满，有Bid，Bid是第一名，需要两个Bid");
                        return false;
                    }

                    // 缓存中没有Bid
                    if (cacheBidCount < 1) {
                        AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull Bid 缓存不满，有Bid，Bid不是第一名，需要一个Bid");
                        return false;
                    }
                }
            }

            // 单一缓存模式检查
            if ((this.binaryConfig >> 3 & 1) == 1) {
                // Single-cache mode, bit 3: full only when some stored item has the same ad id as
                // the head candidate; otherwise the result is always not full.
                synchronized(cachedAds) {
                    if (cachedAds.size() >= 1) {
                        for (T cachedAd : cachedAds) {
                            OptAdInfoInner cachedAdInfo = cachedAd.inner;
                            // 如果缓存中已有第一名（单一缓存模式）
                            if (!this.cachedAds.isEmpty() && ((OptAdInfoInner) this.cachedAds.get(0)).getAdId() != null &&
                                    ((OptAdInfoInner) this.cachedAds.get(0)).getAdId().equals(cachedAdInfo.getAdId())) {
                                AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 开启单一缓存模式，第一名在缓存中，缓存满:" +
                                        cachedAds.size() + ", 第一名是：" + ((OptAdInfoInner) this.cachedAds.get(0)).getAdId());
                                return true;
                            }
                        }
                    }
                }

                if (!this.cachedAds.isEmpty() && ((OptAdInfoInner) this.cachedAds.get(0)).getAdId() != null) {
                    AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 开启单一缓存模式，第一名不在缓存中，缓存不满，第一名是：" +
                            ((OptAdInfoInner) this.cachedAds.get(0)).getAdId());
                } else {
                    AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 开启单一缓存模式，第一名不在缓存中，缓存不满");
                }
                return false;
            } else {
                // 关闭单一缓存模式，检查最高出价是否在缓存中
                PlatformIdList processedPlatforms = new PlatformIdList<>(0);
                // Without bit 3, and with bit 1 clear, at least two stored items and at least two
                // candidates: full when the ad ids of both top candidates are found in the store,
                // or the head's id is found twice.
                synchronized(cachedAds) {
                    // 检查前两名是否都在缓存中
                    if ((this.binaryConfig >> 1 & 1) == 0 && cachedAds.size() >= 2 && this.cachedAds.size() >= 2) {
                        boolean firstInCache = false;
                        boolean secondInCache = false;
                        for (T cachedAd : cachedAds) {
                            OptAdInfoInner cachedAdInfo = cachedAd.inner;
                            // 检查第一名和第二名是否在缓存中
                            if (((OptAdInfoInner) this.cachedAds.get(0)).getAdId() != null &&
                                    ((OptAdInfoInner) this.cachedAds.get(0)).getAdId().equals(cachedAdInfo.getAdId())) {
                                if (firstInCache) {
                                    secondInCache = true;
                                }
                                firstInCache = true;
                            }

                            if (((OptAdInfoInner) this.cachedAds.get(1)).getAdId() != null &&
                                    ((OptAdInfoInner) this.cachedAds.get(1)).getAdId().equals(cachedAdInfo.getAdId())) {
                                secondInCache = true;
                            }

                            if (firstInCache && secondInCache) {
                                AdLog.d("algorithm", "[" + this.placementId +
                                        "] isCacheFull 非必要不请求，待请求列表前两名，或者两个第一名在缓存里");
                                return true;
                            }
                        }
                    }

                    // 检查缓存中是否至少有两个广告的ECPM不低于第一名的权重ECPM
                    int countAboveThreshold = 0;
                    // Counts stored items whose eCPM reaches the head candidate's weight eCPM; two
                    // are enough. Example: a head at 2.0 with stored 2.5 and 2.1 returns full at
                    // the second item.
                    for (T cachedAd : cachedAds) {
                        if (cachedAd.getEcpm() >= maxWaterfallEcpm) {
                            countAboveThreshold++;
                        }

                        if (countAboveThreshold >= 2) {
                            AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 检测库存，已满，同一平台有两个");
                            return true;
                        }

                        // 记录已处理的平台
                        processedPlatforms.add(this.getCacheKey(cachedAd));
                    }

                    // 待加载广告全部为优先级广告时
                    if (!this.cachedAds.isEmpty()) {
                        // When every candidate is a priority ad, any stored item makes the store
                        // full.
                        boolean allPriority = true;

                        for (OptAdInfoInner cachedAd : (ArrayList<OptAdInfoInner>) this.cachedAds) {
                            if (!this.isPriorityAd(cachedAd)) {
                                allPriority = false;
                                break;
                            }
                        }

                        // 且缓存中至少有一个广告，认为已满
                        if (allPriority && cachedAds.size() >= 1) {
                            return true;
                        }
                    }
                }

                // 检查平台覆盖
                int platformCount = this.platformSet.size;
                // Full when the count of keys collected from the store reaches platformSet's count
                // and that count is at least two. Example: candidate keys 1001, 3 and 5 with
                // stored items keyed 1001, 3 and 5 is full; this test never passes with fewer than
                // two candidate keys.
                if (processedPlatforms.size >= platformCount &&
                        platformCount >= 2) {
                    // 每个平台均有一个，认为已满
                    AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 检测库存，已满，每个平台均有一个");
                    return true;
                } else {
                    // 缓存不满
                    AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 检测库存，库存不够");
                    return false;
                }
            }
        }
    }

    /**
     * 判断缓存中的非Bid广告是否有重复平台
     */
    public final boolean hasDuplicatePlatform() {
        // 获取缓存中的所有广告
        List<T> cachedAds = this.getStore().getAds(this.placementId);
        // Looks at non-bid stored items only and returns true at the first repeated cache key.
        // Example: two stored platform 3 items repeat, while two platform 4 items keyed 2001 and
        // 2002 under bit 2 do not.
        PlatformIdList platformSet = new PlatformIdList<>(0);

        // 遍历缓存中的广告，检查是否有重复平台
        for (T cachedAd : cachedAds) {
            // 跳过Bid类型广告
            if (cachedAd.isBid) {
                continue;
            }

            int cacheKey = getCacheKey(cachedAd);
            if (!platformSet.contains(cacheKey)) {
                platformSet.add(cacheKey);
            } else {
                // 发现重复平台
                return true;
            }

        }

        return false;
    }

    // 特定平台（部分平台限特定广告类型）视为优先级广告
    public final boolean isPriorityAd(OptAdInfoInner info) {
        // && binds tighter than ||, so platforms 10, 24, 12, 22, 7, 23 and 17 count for any ad
        // type, platform 14 only for types 2, 4 or 5, and platform 20 only for type 4. A null
        // argument is never a priority ad.
        return info == null ? false :
                info.getPlatformId() == 10 || info.getPlatformId() == 24 || info.getPlatformId() == 12 || info.getPlatformId() == 22 || info.getPlatformId() == 7 || info.getPlatformId() == 23 || info.getPlatformId() == 17 || info.getPlatformId() == 14 && (info.getAdType() == 2 || info.getAdType() == 4 || info.getAdType() == 5) || info.getAdType() == 4 && info.getPlatformId() == 20;
    }

    /**
     * 判断是否需要完整加载
     */
    public final boolean needsFullLoad(AdPlacementData.AdPlacementRule rule) {
        // Starts true when there are no waterfall or failed candidates to reuse. Each later
        // condition can only turn it on.
        boolean fullLoad = this.waterfallAds.isEmpty() && this.failedAds.isEmpty();
        // 配置位0开启时强制完整加载
        boolean alwaysFullLoad = (this.binaryConfig & 1) == 1;

        if (alwaysFullLoad) {
            fullLoad = true;
        }

        // 缓存过期时完整加载
        long currentTime = System.currentTimeMillis();
        // lastLoadTime starts at 0, so until concurrentLoad stamps it this test always forces a
        // full load.
        if (currentTime - this.lastLoadTime > this.cacheExpireMillis) {
            fullLoad = true;
        }

        // The flag is static and is consumed when read, so only the first check to see it true
        // forces a full load.
        boolean algorithmAdjusted = CloudSmithLevelManager.adjusted;
        if (algorithmAdjusted) {
            CloudSmithLevelManager.adjusted = false;
        }

        if (algorithmAdjusted) {
            fullLoad = true;
        }

        // 检查缓存是否为空
        List<T> cachedAds = this.getStore().getAds(this.placementId);
        if (cachedAds.size() == 0) {
            fullLoad = true;
        }

        // 检查广告实例是否变更，变更时更新实例列表并完整加载
        if (this.instanceIds != null && !this.instanceIds.equals(rule.getInstanceIds() == null ? "" : rule.getInstanceIds())) {
            if (rule.getInstanceIds() == null) {
                this.instanceIds = "";
            } else {
                this.instanceIds = rule.getInstanceIds();
            }
            fullLoad = true;
        }

        return fullLoad;
    }

    /**
     * Success means this pass loaded something or hasCache was passed. When notifyListener is set,
     * an e1_2 task runs on the background executor for success and an f1_2 task for failure.
     */
    public final void finishWork(boolean notifyListener, boolean hasCache) {
        try {
            AdLog.d("algorithm", "[" + this.placementId + "] 算法流程结束，结束");
            AdLog.d("algorithm", "[" + this.placementId + "] =========================");
            // 判断是否加载成功
            boolean isSuccess = this.hasLoaded || hasCache;
            // 标记检查结束
            this.checkingCache.set(false);
            // Clearing checkingCache here is what lets the next pass start.
            this.loadComplete.set(true);
            // 取消检测超时任务
            if (this.detectTimeoutFuture != null) {
                AdScheduler.cancelTask(this.detectTimeoutFuture);
            }
            // 通知监听器(如果需要)
            if (notifyListener) {
                if (isSuccess) {
                    BackgroundExecutor.getInstance().execute(new e1_2(this, 6));
                } else {
                    BackgroundExecutor.getInstance().execute(new f1_2(this, 4));
                }
            }

            // 如果工作仍在进行，安排重试
            if (this.working) {
                // The next pass depends on the state here. Auto mode with retryCount 0 schedules a
                // y_2 task 30 seconds ahead, and a positive retryCount is decremented and rechecks
                // at once. Example: retryCount 2 reruns now with 1 left, and that pass's finish
                // reruns again with 0. Non-auto mode with 0 schedules nothing.
                if (this.retryFuture != null) {
                    AdScheduler.cancelTask(this.retryFuture);
                }

                // 安排下一次检查
                if (this.isAutoMode() && this.retryCount == 0) {
                    this.retryFuture = AdScheduler.scheduleTask(new y_2(this, 1), 30L, TimeUnit.SECONDS);
                } else if (this.retryCount > 0) {
                    --this.retryCount;
                    if (this.retryCount < 0) {
                        this.retryCount = 0;
                    }

                    this.checkCache(false);
                }
            }
        } catch (Throwable ignored) {
            // 忽略异常
        }

    }

    /**
     * 广告加载完成并通知监听器
     */
    public final void finishAndNotify(Context context) {
        // A reload follows only when this pass loaded something, auto mode is on, the store is not
        // full and no non-bid key repeats.
        boolean needsReload = this.hasLoaded && this.isAutoMode()
                && !this.isCacheFull()
                && !this.hasDuplicatePlatform();
        // 如果需要继续加载，设置状态
        if (needsReload) {
            // The flags are set before the bid notices, so the pass ending here already counts as
            // released when the recheck below is queued.
            this.loadComplete.set(true);
            this.checkingCache.set(false);
        }

        try {
            OptAdInfoInner mainAd = null;

            // Each candidate after the first non-null one that has a bid listener is told it lost
            // to that head.
            synchronized(this.cachedAds) {
                if (!this.cachedAds.isEmpty()) {
                    int adIndex = 0;

                    for (OptAdInfoInner ad : (ArrayList<OptAdInfoInner>) this.cachedAds) {
                        if (ad == null) {
                            continue;
                        }

                        // 第一个广告作为主广告
                        if (adIndex == 0) {
                            mainAd = ad;
                        }

                        // 非主广告报告竞价失败
                        if (adIndex > 0) {
                            BidInfo bidInfo = ad.getBidInfo();
                            if (bidInfo != null && bidInfo.listener != null) {
                                bidInfo.listener.onLoss(ad, mainAd, BidLossReason.LOST_TO_HIGHER_BIDDER);
                            }
                        }

                        ++adIndex;
                    }
                }
            }
        } catch (Exception ignored) {
            // 忽略异常
        }

        // 如果工作仍在进行，报告统计数据并完成工作
        if (this.working) {
            // Stats and a listener notice go out only while working; a stopped manager finishes
            // without notifying.
            long loadTime = System.currentTimeMillis() - this.startTime;
            AdStatsReporter.reportStats(loadTime, this.hasLoaded, this.adExtraInfo);
            this.finishWork(true, false);
        } else {
            this.finishWork(false, false);
        }

        // 如果需要继续加载，启动下一轮检查
        if (needsReload) {
            // Runs after finishWork, so the new pass can claim checkingCache and cancel any retry
            // that finishWork scheduled.
            this.checkCache(true);
        }

    }

    /**
     * 重建待加载列表与分组
     */
    public final void rebuildCache() {
        // An empty candidate list rebuilds nothing and leaves the previous bid, waterfall and
        // group lists in place.
        if (this.cachedAds.isEmpty()) {
            return;
        }
        // 记录缓存中每个平台键的最高ECPM
        HashMap<Integer, Double> highWeightAds = new HashMap<>();
        // Records the best stored eCPM per cache key, so groups below keep only candidates that
        // would beat what is already stored.
        List<T> adList = this.getStore().getAds(this.placementId);

        synchronized(adList) {
            for (T ad : adList) {
                int key = getCacheKey(ad);
                double ecpm = ad.getEcpm();

                if (highWeightAds.containsKey(key)) {
                    Double currentMax = highWeightAds.get(key);
                    if (currentMax != null && ecpm > currentMax) {
                        // 找到更高ECPM，更新
                        highWeightAds.put(key, ecpm);
                    }
                } else {
                    // 首次发现该key
                    highWeightAds.put(key, ecpm);
                }
            }
        }

        // 清空现有数据结构
        this.platformSeq = 2001;
        // The rebuild starts from empty lists, and per-instance keys restart at 2001.
        this.priorityGroups.clear();
        this.platformSet.clear();
        this.bidAds.clear();
        this.waterfallAds.clear();
        // 创建索引映射
        HashMap<Integer, Integer> groupIndexMap = new HashMap<>();
        int nextGroupIndex = 0;

        // 复制列表进行安全迭代
        synchronized(this.cachedAds) {
            List<OptAdInfoInner> cachedAdsCopy = new ArrayList<>(this.cachedAds);

            // 遍历待加载广告
            for (OptAdInfoInner ad : cachedAdsCopy) {
                if (ad == null) {
                    continue;
                }

                // 分离Bid和Waterfall广告
                if (ad.getBidType() == 1) {
                    // Only bid type 1 goes to the bid list, keyed 1001; any other type is treated
                    // as waterfall here.
                    int bidPlatformId = 1001;
                    this.platformSet.add(bidPlatformId);
                    this.bidAds.add(ad);
                    continue;
                }

                // Waterfall广告
                this.waterfallAds.add(ad);
                int platformId = ad.getPlatformId();

                // 开启按实例区分时，平台4的每个实例分配独立序号
                boolean isPerInstance = (this.binaryConfig >> 2 & 1) == 1;

                // Under bit 2, each platform 4 candidate gets the next seq as its key, written
                // into its extra info so getCacheKey finds it.
                if (isPerInstance && platformId == 4) {
                    if (ad.getAdExtraPlatformInfo() == null) {
                        ad.setAdExtraPlatformInfo(new AdExtraPlatformInfo());
                    }

                    platformId = this.platformSeq++;
                    ad.getAdExtraPlatformInfo().seq = platformId;
                }

                // 添加到平台集合
                this.platformSet.add(platformId);

                // 跳过权重ECPM不高于缓存中同平台最高ECPM的广告
                if (highWeightAds.containsKey(platformId)) {
                    Double maxPriority = highWeightAds.get(platformId);

                    // A candidate that does not beat the stored best for its key stays in
                    // waterfallAds but joins no group. Example: stored key 3 has a best of 1.5,
                    // and platform 3 candidates at 2.0 and 1.2 give a group holding only the 2.0
                    // one.
                    if (maxPriority != null && ad.getWeightEcpm() <= maxPriority) {
                        continue;
                    }
                }

                // 添加到优先级分组
                if (!groupIndexMap.containsKey(platformId)) {
                    // 创建新组
                    groupIndexMap.put(platformId, nextGroupIndex);

                    // Groups are created in order of first appearance, one per key, and each keeps
                    // candidate order.
                    List<OptAdInfoInner> newGroup = new ArrayList<>();
                    this.priorityGroups.add(newGroup);
                    newGroup.add(ad);

                    ++nextGroupIndex;
                } else {
                    // 添加到现有组
                    Integer groupIndex = groupIndexMap.get(platformId);

                    if (groupIndex != null && groupIndex < this.priorityGroups.size()) {
                        List<OptAdInfoInner> existingGroup = (List<OptAdInfoInner>) this.priorityGroups.get(groupIndex);
                        existingGroup.add(ad);
                    }
                }
            }
        }
    }

    /**
     * 处理Bid类型广告的加载
     */
    public final void bidLoad(Context context, AdPlacementData.AdPlacementRule rule) {
        // 空检查和工作状态检查
        if (!this.bidAds.isEmpty() && this.working) {
            // Runs only when there are bid candidates and work is on. Filtering uses a copy, so
            // bidAds stays intact, and the filtered copy is what the bid request receives.
            AdLog.d("algorithm", "[" + this.placementId + "] Bid 前Bid列表：" + AdListPrinter.format(this.bidAds));
            // 创建副本用于处理
            final List<OptAdInfoInner> bidAdsCopy = new ArrayList<>(this.bidAds);
            AdLog.d("algorithm", "[" + this.placementId + "] bid分支，开始bid");

            // 创建Bid控制器
            AdController controller = new AdController(this, bidAdsCopy, context);

            // 移除受限制的广告
            Iterator<OptAdInfoInner> iterator = bidAdsCopy.iterator();

            while(iterator.hasNext()) {
                OptAdInfoInner ad = iterator.next();

                String source = rule.getAdExtraInfo().source;
                boolean isLevelLoad = CloudSmithLevelManager.adjusted;
                // Limits are tested in this order: platform, instance failures, request count,
                // show frequency. The first one that applies removes the ad from the copy.
                boolean isRateLimit = PlatformLimit.isLimited(context, ad);
                boolean shouldRemove = false;
                if (isRateLimit) {
                    AdLog.d("c" + "  doCloudSmith 平台被限制 : " + ad.getInstanceId());
                    ad.getInstanceId();
                    shouldRemove = true;
                } else {
                    boolean isInstanceLimit = InstanceFailLimit.isLimited(context, ad);
                    if (isInstanceLimit) {
                        AdLog.d("c" + "  doCloudSmith 单个instance请求失败的限制 : " + ad.getInstanceId());
                        ad.getInstanceId();
                        shouldRemove = true;
                    } else {
                        boolean withinRequestLimit = InstanceRequestLimit.canRequest(context, ad);
                        if (!withinRequestLimit) {
                            AdLog.d("c" + "  doCloudSmith 单个instance请求次数的限制 : " + ad.getInstanceId());
                            ad.getInstanceId();
                            shouldRemove = true;
                        } else {
                            boolean isFrequencyLimit = ShowFrequencyLimit.getInstance().isLimited(ad);
                            if (isFrequencyLimit) {
                                AdLog.d("c" + "  doCloudSmith 展示频率过高的限制 : " + ad.getInstanceId());
                                ad.getInstanceId();
                                shouldRemove = true;
                            }
                        }
                    }
                }
                if (shouldRemove) {
                    iterator.remove();
                }

                // 平台10未初始化时标记bid信息
                if (ad.getPlatformId() == 10) {
                    // When platform 10 exists but is not initialized, its candidates get a
                    // placeholder bid info with status not init, which makes loadAds skip them.
                    // Otherwise an earlier not init marker is cleared.
                    AdPlatform platform = PlatformManager.getInstance().getPlatform(10);
                    if (platform != null && !platform.isInitSucceed()) {
                        ad.setBidInfo(new BidInfo(0.0001D, "USD", "not init", null));
                        continue;
                    }

                    // 清除无效的bid信息
                    if (ad.getBidInfo() != null &&
                            ad.getBidInfo().status != null &&
                            ad.getBidInfo().status.equals("not init")) {
                        ad.setBidInfo(null);
                    }
                }
            }
            // The callback receives the filtered copy and the controller built over it.
            BidRequester.requestBids(rule, bidAdsCopy, new BidListCallback(bidAdsCopy, controller));
        } else {
            AdLog.d("algorithm", "[" + this.placementId + "] bid分支，无bid类型广告");
            // No bid candidates, or stopped work, releases the bid branch's count at once.
            this.releaseLatch();
        }
    }

    /**
     * 全局并发加载流程
     */
    public final void concurrentLoad(Context context, AdPlacementData.AdPlacementRule rule) {
        // Stamps lastLoadTime, so needsFullLoad does not force another full load for seven
        // minutes.
        this.cacheExpireMillis = 7L * 60L * 1000L;
        this.lastLoadTime = System.currentTimeMillis();

        // Bid分支加上每个非Bid分组各占一个计数
        int totalLoadCount = this.priorityGroups.size() + 1;
        if (totalLoadCount > 0) {
            // Example: three groups give a latch of four, one count per group plus one for the bid
            // branch.
            this.latch = new CountDownLatch(totalLoadCount);
            AdLog.d("algorithm", "[" + this.placementId + "] 开始全局并发，bid分支");

            // 处理Bid广告
            this.bidLoad(context, rule);

            // 处理Waterfall广告
            for (List<OptAdInfoInner> priorityGroup : (ArrayList<List<OptAdInfoInner>>) this.priorityGroups) {
                AdLog.d("algorithm", "[" + this.placementId + "] 开始全局并发，非bid分支");
                // Groups start one after another on this thread with the value check on, and each
                // group's chain counts down when it ends.
                this.loadAds(context, priorityGroup, true, false);
            }
            try {
                // Blocks the calling thread until every branch has counted down.
                this.latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 检查是否需要继续加载
        boolean needsSerialLoad = this.isAutoMode() && !this.isCacheFull();
        // In auto mode, a store that is still not full goes on to a serial round with its own
        // latch; otherwise the pass finishes here.
        if (needsSerialLoad) {
            AdLog.d("algorithm", "[" + this.placementId + "] 全局并发结束，库存不够，开始串行(bid独立)");
            this.dispatchLoad(context, rule);
        } else {
            AdLog.d("algorithm", "[" + this.placementId + "] 全局并发结束，库存够了或者非auto，结束");
            this.finishAndNotify(context);
        }
    }

    /**
     * Uses one count for the bid branch and one for the non-bid chain over waterfallAds. It blocks
     * until both end and then finishes the pass.
     */
    public final void runSerialLoad(Context context, AdPlacementData.AdPlacementRule rule) {
        // 日志记录
        AdLog.d("algorithm", "[" + this.placementId + "] 开始局部串行(bid独立)");
        // Bid分支和非Bid分支各占一个计数
        latch = new CountDownLatch(2);

        // Bid分支
        bidLoad(context, rule);

        // 非Bid分支：逐个串行加载
        if (hasDuplicatePlatform()) {
            // When two stored non-bid items already share a key, the non-bid branch ends without
            // loading.
            AdLog.d("algorithm", "[" + this.placementId + "] 非Bid类型同一平台有两个了，无需请求非Bid类型: " + this.placementId);
            releaseLatch();
        } else {
            AdLog.d("algorithm", "[" + this.placementId + "] 非Bid 总列表：" + AdListPrinter.format(waterfallAds));
            // The value check is off here, so the chain walks waterfallAds until one ad loads or
            // the list runs out.
            loadAds(context, waterfallAds, false, false);
        }

        // 等待（保持阻塞）
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AdLog.d("algorithm", "[" + this.placementId + "] 局部串行结束");
        finishAndNotify(context);
    }

    /**
     * 加载分发
     */
    public final void dispatchLoad(Context context, AdPlacementData.AdPlacementRule rule) {
        // runSerialLoad blocks on the latch, so a call on the main thread is moved onto
        // AdScheduler; any other thread runs it inline.
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (!isMainThread) {
            // 非主线程直接运行
            this.runSerialLoad(context, rule);
        } else {
            // 在后台线程执行，避免阻塞主线程
            AdScheduler.executeTask(new Runnable() {
                @Override
                public void run() {
                    AdCacheManager.this.runSerialLoad(context, rule);
                }
            });
        }
    }

    public abstract R getStore();

    public final boolean isAutoMode() {
        return this.autoMode;
    }

    public final void releaseLatch() {
        // Calling this before any round has assigned latch throws. A count-down on a latch already
        // at zero has no effect.
        this.latch.countDown();
    }

    static {
        // Assigned once, when the class is initialized.
        strategyMode = ControllerData.STRATEGY_MODE_MIX_LITE;
    }
}
