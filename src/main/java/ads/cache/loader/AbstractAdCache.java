/*
 * Runs one placement's ad-caching rounds. checkCache decides on a scheduler task whether the store
 * is short, then fullLoad or localLoad leads into a parallel phase and a serial phase that load
 * candidate ads one list at a time until isCacheFull says the store is full. groupCache splits the
 * candidates held in cachedAds into bidList, nonBidList, admobList and per-platform groupedLists.
 * Each phase starts one branch per list and blocks on the shared phaseLatch, which a branch counts
 * down when its chain of loadAdList calls stops. Load outcomes come back through listener
 * callbacks into onAdLoadResult and recordLoadResult, which update the store, notify the
 * OptAdLoadListener and either try the next entry or release the latch. finishRound and
 * finishAlgorithm close a round, clear checkRunning, and either schedule the next check or replay
 * calls that were rejected while a round was running.
 */
package ads.cache.loader;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import adcache.AdCacheStore;

import adcache.PlatformIdList;

import com.jalvator.ads.ad.data.ControllerData;
import com.jalvator.ads.ad.data.GlobalConfig;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.admanager.log.ThrowableLogHelper;
import com.jalvator.ads.admob.AdmobFillRateInstance;
import com.jalvator.ads.optAdApi.bean.OptAdError;
import com.jalvator.ads.optAdApi.bean.OptAdErrorEnum;
import com.jalvator.ads.optAdApi.bean.OptAdInfo;
import com.jalvator.ads.optAdApi.bean.OptStatus;
import com.jalvator.ads.optAdApi.listener.OptAdLoadExListener;
import com.jalvator.ads.optAdApi.listener.OptAdLoadListener;
import com.jalvator.ads.optBean.net.AdPlacementData;

import app.ads.AdScheduler;
import adrequest.AdCacheItem;
import ads.core.AppContext;
import app.ads2.AdEventListener;
import ads.cloudsmith.AdListLoader;
import ads.cloudsmith.AdListSorter;
import ads.ecpm.AdEcpmReporter;
import ads.thread.BackgroundExecutor;
import ads.bid.BidInfo;
import ads.bid.BidLossReason;
import ads.bid.BidResultListener;
import ads.config.AdRuleManager;
import ads.model.AdExtraInfo;
import ads.model.AdExtraPlatformInfo;
import ads.stats.AdStatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * T is the cached item type and R the store that holds those items per placement; subclasses
 * supply the store through getCacheStore and build items through createAd. State is shared between
 * the scheduler task running a round, ad callbacks and background listener notifications, and the
 * lists are locked on themselves where the code synchronizes.
 */
public abstract class AbstractAdCache<T extends AdCacheItem<?>, R extends AdCacheStore<T>> {
    public static final int STRATEGY_MODE = ControllerData.STRATEGY_MODE_MIX;
    /**
     * True when restartAutoLoad asked for automatic loading. It makes finishAlgorithm schedule a
     * re-check 30 seconds later and lets the store's cache-used callback trigger checkCache. It
     * also keeps external calls rejected during a round out of retryCount.
     */
    public boolean startedInternally;
    public String placementId;
    public OptAdLoadListener loadListener;
    /**
     * Set from the rule's AdExtraInfo pid on each check and passed to createAd as its pid
     * argument.
     */
    public String extraInfo;
    public AdExtraInfo adExtraInfo;

    /**
     * Next key handed to a platform-4 entry when bit 2 of binaryConfig is set outside serial mode.
     * groupCache resets it to 2001, so the first such entry gets 2001 and the next 2002, and each
     * lands in its own group.
     */
    public int dynamicIdSeed = 2001;
    /**
     * Holds the OptAdInfoInner candidates of the current load list. groupCache partitions it,
     * isCacheFull sorts it and treats index 0 as the top candidate, and onAdLoadResult removes
     * failed entries from it.
     */
    public final ArrayList cachedAds = new ArrayList();
    /**
     * Entries whose load failed with code -2009; localLoad merges them back into nonBidList before
     * the next local round, skipping ones already there.
     */
    public final ArrayList pendingAds = new ArrayList();
    /**
     * Candidates with bid type 1, loaded only through the bid phase.
     */
    public final ArrayList bidList = new ArrayList();
    /**
     * Non-bid candidates for the serial phase; in serial mode platform-4 entries go to admobList
     * instead.
     */
    public final ArrayList nonBidList = new ArrayList();
    public final ArrayList admobList = new ArrayList();
    /**
     * Holds the last admobList entry when serial mode has more than one. runLocalSerialPhase uses
     * it instead of admobList for the no-cache request, and loadAdList lowers its fill-rate floor
     * factor while it is non-empty.
     */
    public final ArrayList admobFallbackList = new ArrayList();
    /**
     * One list per platform key for the parallel phase; each list runs as its own latch branch.
     */
    public final ArrayList groupedLists = new ArrayList();
    /**
     * Keys of every candidate seen by groupCache, with 1001 for bid entries; isCacheFull compares
     * its size with the keys found in the store.
     */
    public final PlatformIdList platformIds = new PlatformIdList<>(0);

    /**
     * needFullLoad forces a full load once this much time has passed since lastLoadTime, which
     * only runParallelPhase refreshes.
     */
    public long cacheTimeoutMillis = 420000;// 7 * 60 * 1000
    public long lastLoadTime = 0;
    /**
     * Guards the changes to working in startWork and stopWork; the round itself runs outside this
     * lock on the scheduler.
     */
    public final Object stateLock = new Object();
    /**
     * Read across threads. While false, loadAdList releases the latch without loading and
     * finishAlgorithm schedules nothing.
     */
    public volatile boolean working = false;
    /**
     * Claimed by compareAndSet when a round starts, so one round runs per instance at a time;
     * finishAlgorithm and finishRound clear it.
     */
    public final AtomicBoolean checkRunning = new AtomicBoolean(false);
    /**
     * False while a round runs and true once finishAlgorithm has ended it; isLoadComplete exposes
     * it.
     */
    public final AtomicBoolean loadDone = new AtomicBoolean(false);
    public final UUID sessionId = UUID.randomUUID();
    public long startTime = 0;
    /**
     * Reset at the start of each round and set by the first success. It decides whether
     * onAdLoadFirst fires and whether the round ends as a success.
     */
    public volatile boolean hasLoadedAd = false;
    public volatile OptAdInfoInner firstLoadedAd = null;

    /**
     * Bit flags read from the placement rule's setting on each check. Bit 0 forces a full load,
     * bit 1 clear enables rank checks, bit 2 gives platform-4 entries dynamic keys, bit 3 isolates
     * the top candidate, bit 4 preloads, bit 5 selects serial mode and bit 6 sets the transparent
     * extra.
     */
    public int binaryConfig = 0;

    /**
     * Calls finishAlgorithm 50 seconds after a round starts, so a round whose latches never finish
     * still clears checkRunning.
     */
    public RunnableScheduledFuture<?> guardTask;
    /**
     * Delayed re-check scheduled by finishAlgorithm for auto-loading caches; stopWork and each new
     * round cancel it.
     */
    public RunnableScheduledFuture<?> loadTimeoutTask;
    /**
     * Store refresh that stopWork schedules 10 seconds ahead; the next checkCache cancels it.
     */
    public RunnableScheduledFuture<?> pollTask;
    /**
     * Counts external check requests rejected while a round was running. finishAlgorithm replays
     * one of them each time a round ends.
     */
    public int retryCount = 0;
    /**
     * Shared by all branches of the current phase and replaced before each phase. releaseLatch
     * counts down whichever latch is current, so a phase must assign it before starting any
     * branch.
     */
    public CountDownLatch phaseLatch;

    // 首次检查时即使缓存已满也进行加载
    public boolean preloadMode = false;
    /**
     * Last instance-id string seen in the rule; needFullLoad compares against it to detect a
     * changed list, treating null as empty.
     */
    public String instanceIds = "";
    /**
     * Passed to every item's load call; loadAdList rewrites arg_transparent_for_admob from bit 6
     * before each load.
     */
    public final HashMap extras = new HashMap();

    public final boolean isStartedInternally() {
        return this.startedInternally;
    }

    /**
     * Store shared by every step of a round; the constructor already calls it.
     */
    public abstract R getCacheStore();

    /**
     * Builds the item for one candidate; loadAdList attaches its listener and then calls load.
     */
    public abstract AdCacheItem createAd(Context activity, String pid, String placementId, OptAdInfoInner info);

    public final boolean isSerialMode() {
        // Bit 5: a binaryConfig of 32 gives (32 >> 5) & 1 = 1 and serial mode, while 16 gives 0.
        return (this.binaryConfig >> 5 & 1) == 1;
    }

    public void putExtra(String key, Object value) {
        this.extras.put(key, value);
    }

    public boolean isLoadComplete() {
        return this.loadDone.get();
    }

    public final void releaseLatch() {
        // Needs phaseLatch to be set by the current phase; a branch calls this when its chain of
        // loads stops.
        phaseLatch.countDown();
    }

    /**
     * Receives the winning bid ecpm and a loss code from the bid phase; runBidPhase passes -1 and
     * -1 when no bid request is made.
     */
    public interface BidCallback {
        void onBidFinished(double ecpm, int loss);
    }

    /**
     * Common end point of one load attempt. It records the result, and on success ends the branch
     * by releasing the latch. When a failed entry is still in cachedAds or in the list, it drops
     * the entry and moves on to the rest of the list, so a branch tries candidates in order until
     * one loads or the list runs out. The final flag is forwarded as loadAdList's admobBidMode.
     */
    public static void onAdLoadResult(AbstractAdCache cache, final Context context, final OptAdInfoInner optAdInfoInner, final AdCacheItem item, final List list, boolean isSuccess, final boolean checkRank, int code, int errType, String msg, final boolean bidCheckPrice) {
        OptAdInfoInner optAdInfoInner2 = optAdInfoInner;
        try {
            // Runs before any list changes, so listener notifications and the store refresh happen
            // for both outcomes.
            cache.recordLoadResult(context, optAdInfoInner2, item, isSuccess, code, errType, msg);
            if (isSuccess) {
                cache.releaseLatch();
                return;
            }
            // Example in non-serial mode: list [A, B], and A fails with a code other than -2009. A
            // leaves nonBidList, cachedAds and the list, and loadAdList starts again on [B] with
            // check price -1.
            if ((cache.cachedAds.contains(optAdInfoInner2) || list.contains(optAdInfoInner2))) {
                synchronized (cache.nonBidList) {
                    cache.nonBidList.remove(optAdInfoInner2);
                }
                synchronized (cache.cachedAds) {
                    cache.cachedAds.remove(optAdInfoInner2);
                }
                // In serial mode a failed platform-4 entry stays in its list (admobList) for later
                // requests, and its branch ends below instead of moving on.
                if (cache.isSerialMode()) {
                    if (optAdInfoInner2.getPlatformId() != 4) {
                        list.remove(optAdInfoInner2);
                    }
                } else {
                    list.remove(optAdInfoInner2);
                }
                // Code -2009 entries are parked in pendingAds, and localLoad puts them back into
                // nonBidList for the next local round.
                if (code == -2009 && !cache.pendingAds.contains(optAdInfoInner2)) {
                    cache.pendingAds.add(optAdInfoInner2);
                }
                if (!list.isEmpty() && (optAdInfoInner2.getPlatformId() != 4 || !cache.isSerialMode())) {
                    cache.loadAdList(context, list, -1, checkRank, bidCheckPrice);
                    return;
                }
                cache.releaseLatch();
                return;
            }
        } catch (Throwable e) {
            cache.releaseLatch();
        }
    }

    /**
     * Starts the bid branch on a copy of bidList, so later changes to bidList don't touch the
     * running request, and the result comes back through BidPhaseCallback. With no bids, or when
     * working is false, it reports -1 and -1 to the callback and releases one latch count itself.
     */
    public final void runBidPhase(final Context context, final AdPlacementData.AdPlacementRule adPlacementRule, final BidCallback bidCallback) {

        if (!this.bidList.isEmpty() && this.working) {
            AdLog.d("algorithm", "[" + this.placementId + "] Bid 前Bid列表：" + AdListLoader.formatList(this.bidList));
            ArrayList arrayList = new ArrayList(this.bidList);
            AdLog.d("algorithm", "[" + this.placementId + "] bid分支，开始bid");
            AdListLoader.requestBid(context, adPlacementRule, arrayList, new BidPhaseCallback(this, arrayList, bidCallback, context));
            return;
        }
        AdLog.d("algorithm", "[" + this.placementId + "] bid分支，无bid类型广告");
        // The callback runs first. In serial mode it either counts down its own slot or starts a
        // platform-4 chain that releases it, so the extra slot is consumed as well.
        bidCallback.onBidFinished(-1, -1);
        releaseLatch();
    }

    /**
     * 并行阶段
     */
    public final void runParallelPhase(final Context context, final AdPlacementData.AdPlacementRule rule) {
        // Resetting the window and stamping lastLoadTime here is what needFullLoad later measures
        // against.
        this.cacheTimeoutMillis = 420000;
        this.lastLoadTime = System.currentTimeMillis();
        // Held in an array so the anonymous callback can set it. True means the callback already
        // started the platform-4 request with the bid price, so the request after the latch is
        // skipped.
        final boolean[] bl = {false};


        final Context context2 = context;

        // One count for the bid branch, one per grouped list, and in serial mode one more for the
        // platform-4 request made from the bid callback. Example: three groups in serial mode give
        // 1 + 3 + 1 = 5.
        int branchCount = 1 + groupedLists.size();
        if (isSerialMode()) {
            branchCount++;
        }
        if (branchCount > 0) {
            this.phaseLatch = new CountDownLatch(branchCount);
            AdLog.d("algorithm", "[" + this.placementId + "] 开始全局并发，bid分支");
            runBidPhase(context, rule, new BidCallback() {
                @Override
                public final void onBidFinished(double bidEcpm, int loss) {
                    if (!AbstractAdCache.this.isSerialMode()) {
                        return;
                    }
                    if (AbstractAdCache.this.hasDuplicateAdmob()) {
                        AdLog.d("admob动态底价", "[" + AbstractAdCache.this.placementId + "] 并行阶段前置非Bid类型Admob平台有两个了，Pass");
                        AbstractAdCache.this.phaseLatch.countDown();
                        return;
                    }
                    // 11: Meta竞价成功
                    if (loss == 11 && bidEcpm > 0) {
                        bl[0] = true;
                        AdLog.d("admob动态底价", "[" + AbstractAdCache.this.placementId + "] 并行阶段前置请求Admob，开始。  bidEcpm：" + bidEcpm);
                        AbstractAdCache.loadAdmobFloor(AbstractAdCache.this, context, bidEcpm);
                        AdLog.d("admob动态底价", "[" + AbstractAdCache.this.placementId + "] 并行阶段前置请求Admob，结束");
                    } else {
                        AdLog.d("admob动态底价", "[" + AbstractAdCache.this.placementId + "] 并行阶段非Meta竞价成功，放弃前置请求");
                        AbstractAdCache.this.phaseLatch.countDown();
                    }


                }
            });

            // Each grouped list gets its own chain with rank checks on. The chains are started one
            // after another without waiting, and the latch holds the phase until every chain has
            // released.
            for (final List list : (ArrayList<List>) this.groupedLists) {
                AdLog.d("algorithm", "[" + this.placementId + "] 开始全局并发，非bid分支");
                loadAdList(context2, list, -1, true, false);
            }
            try {
                // Blocks the calling thread until every branch has released; an interruption only
                // prints the trace and the phase goes on.
                this.phaseLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // If the bid callback didn't start the platform-4 request, it is made now on a fresh
        // single-count latch with check price -1, which loadAdList raises to the top cached ecpm.
        if (isSerialMode()) {
            if (!bl[0]) { // 并行阶段补充request admob
                if (this.hasDuplicateAdmob()) {
                    AdLog.d("admob动态底价", "[" + this.placementId + "] 并行阶段后置非Bid类型Admob平台有两个了，Pass");
                } else {
                    AdLog.d("admob动态底价", "[" + this.placementId + "] 并行阶段后置请求Admob，开始");
                    phaseLatch = new CountDownLatch(1);
                    loadAdList(context, admobList, -1f, false, false);

                    try {
                        phaseLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    AdLog.d("admob动态底价", "[" + this.placementId + "] 并行阶段后置请求Admob，结束");
                }
            }
        }

        AdLog.d("admob动态底价", "[" + this.placementId + "] 并行阶段结束");

        // A store that is still short after the parallel phase moves on to the serial phase;
        // otherwise the round ends here.
        if (!isCacheFull()) {
            AdLog.d("algorithm", "[" + this.placementId + "] 全局并发结束，库存不够，开始串行(bid独立)");
            runSerialPhase(context, rule);
        } else {
            AdLog.d("algorithm", "[" + this.placementId + "] 全局并发结束，库存够了或者非auto，结束");
            finishRound(context2);
        }
    }

    /**
     * Runs the serial phase inline on a worker thread, or moves it onto AdScheduler when called on
     * the main thread, because runLocalSerialPhase blocks on latches.
     */
    public final void runSerialPhase(Context context, AdPlacementData.AdPlacementRule adPlacementRule) {
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (!isMainThread) {
            runLocalSerialPhase(context, adPlacementRule);
        } else {
            AdScheduler.executeTask(new Runnable() {
                @Override
                public final void run() {
                    AbstractAdCache.this.runLocalSerialPhase(context, adPlacementRule);
                }
            });
        }
    }

    /**
     * 局部串行(bid独立)
     */
    public final void runLocalSerialPhase(final Context context, AdPlacementData.AdPlacementRule adPlacementRule) {
        AdLog.d("algorithm", "[" + this.placementId + "] 开始局部串行(bid独立)");
        // Slots: the bid branch, the non-bid chain, and in serial mode the platform-4 request
        // started from the bid callback.
        if (isSerialMode()) {
            phaseLatch = new CountDownLatch(3);
        } else {
            this.phaseLatch = new CountDownLatch(2);
        }

        runBidPhase(context, adPlacementRule, new BidCallback() {
            @Override
            public final void onBidFinished(double bidEcpm, int loss) {
                // Unlike the parallel phase, every serial-mode outcome here starts a platform-4
                // request, unless the store already holds two platform-4 ads.
                if (!AbstractAdCache.this.isSerialMode()) {
                    return;
                }
                if (AbstractAdCache.this.hasDuplicateAdmob()) {
                    AdLog.d("admob动态底价", "[" + AbstractAdCache.this.placementId + "] 串行阶段前置非Bid类型Admob平台有两个了，Pass");
                    AbstractAdCache.this.phaseLatch.countDown();
                    return;
                }

                // The floor is the higher of the two prices. A nonBidList head at 2.0 against a
                // bid of 1.5 uses 2.0, and a head at 1.0 against 1.5 uses 1.5. A bid result of -1
                // with an empty nonBidList passes -1, which loadAdList raises to the top cached
                // ecpm.
                if (AbstractAdCache.this.nonBidList.size() > 0 && ((OptAdInfoInner) AbstractAdCache.this.nonBidList.get(0)).getRealEcpm() > bidEcpm) {// 非bid列表有广告，并且非bid第一个ecpm大于bid的胜出ecpm
                    AdLog.d("admob动态底价", "[" + AbstractAdCache.this.placementId + "] 串行阶段前置请求Admob，开始。  使用列表,bidEcpm：" + bidEcpm);
                    AbstractAdCache.loadAdmobFloor(AbstractAdCache.this, context, ((OptAdInfoInner) AbstractAdCache.this.nonBidList.get(0)).getRealEcpm());
                    AdLog.d("admob动态底价", "[" + AbstractAdCache.this.placementId + "] 串行阶段前置请求Admob，结束");
                } else {
                    AdLog.d("admob动态底价", "[" + AbstractAdCache.this.placementId + "] 串行阶段前置请求Admob，开始。  使用bid,bidEcpm：" + bidEcpm);
                    AbstractAdCache.loadAdmobFloor(AbstractAdCache.this, context, bidEcpm);
                    AdLog.d("admob动态底价", "[" + AbstractAdCache.this.placementId + "] 串行阶段前置请求Admob，结束");
                }
            }
        });

        // Two cached non-bid ads sharing a platform key mean no more non-bid loads are needed, so
        // the non-bid slot is released without loading.
        if (hasDuplicateNonBid()) {
            AdLog.d("algorithm", "[" + this.placementId + "] 非Bid类型同一平台有两个了，无需请求非Bid类型: " + this.placementId);
            releaseLatch();
        } else {
            AdLog.d("algorithm", "[" + this.placementId + "] 非Bid 总列表：" + AdListLoader.formatList(this.nonBidList));
            // Rank checks are off here, so the chain tries entries until one loads or the list
            // ends.
            loadAdList(context, this.nonBidList, -1, false, false);
        }

        try {
            phaseLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        // 如果串行阶段无缓存，则尝试补充请求admob
        boolean noCache = isSerialMode() && getCacheStore().getCachedAds(placementId).size() <= 0;
        // In serial mode, an empty store after the phase gets one more platform-4 request. Check
        // price -2 with admobList keeps the dynamic floor, while -3 with admobFallbackList sets
        // the floor to 0.
        if (noCache) {
            AdLog.d("admob动态底价", "[" + this.placementId + "] 没缓存，串行阶段补充请求Admob，开始");
            phaseLatch = new CountDownLatch(1);

            if (admobFallbackList.isEmpty()) {
                loadAdList(context, admobList, -2, false, false);
            } else {
                loadAdList(context, admobFallbackList, -3, false, false);
            }

            try {
                phaseLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AdLog.d("admob动态底价", "[" + this.placementId + "] 没缓存，串行阶段补充请求Admob，结束");
        }

        AdLog.d("admob动态底价", "[" + this.placementId + "] 串行阶段结束");

        AdLog.d("algorithm", "[" + this.placementId + "] 局部串行结束");
        // Every serial phase ends in finishRound, whether or not the store filled.
        finishRound(context);
    }

    /**
     * 依次加载列表中的广告。
     * 加载成功：回调、缓存广告
     * 加载失败：回调、尝试加载下一个
     */
    public final void loadAdList(final Context context, final List<OptAdInfoInner> list, double bidCheckPrice, final boolean checkRank, final boolean admobBidMode) {

        // Each early exit releases one latch count, which is how a branch ends. A null or empty
        // list, or a stopped cache, ends the branch without loading.
        if (list == null || list.isEmpty() || !this.working) {
            releaseLatch();
            return;
        }

        // Only the head is loaded; on failure onAdLoadResult removes it and calls back in with the
        // rest of the list.
        final OptAdInfoInner optAdInfoInner = (OptAdInfoInner) list.get(0);
        // A null head stops the branch. While bit 1 is clear and the store holds two or more ads,
        // the branch also stops once two cached ads are priced at or above the head's weight ecpm.
        // Example: a head of 3.0 against cached 5.0, 4.0 and 1.0 counts two and stops, while a
        // head of 4.5 counts only 5.0 and loads.
        if (checkRank) {
            boolean result = false;
            if (optAdInfoInner == null) {
                result = true;
            } else if (((this.binaryConfig >> 1) & 1) == 0) {
                final List adCacheList = getCacheStore().getCachedAds(this.placementId);
                if (adCacheList.size() >= 2) {
                    int size = 0;

                    for (AdCacheItem capsule : (List<AdCacheItem>) adCacheList) {
                        if (optAdInfoInner.getWeightEcpm() <= capsule.getEcpm()) {
                            ++size;
                        }
                        if (size > 1) {
                            result = true;
                            break;
                        }
                    }
                }
            }
            if (result) {
                releaseLatch();
                return;
            }
        }

        // A bid entry whose adString is "not init" ends the branch without trying the rest of the
        // list.
        if (optAdInfoInner.getBidInfo() != null && optAdInfoInner.getBidInfo().adString != null && optAdInfoInner.getBidInfo().adString.equals("not init")) { // 未初始化平台不加载
            releaseLatch();
            return;
        }

        // 是否透传给admob
        if (((this.binaryConfig >> 6) & 1) == 1)

            extras.put("arg_transparent_for_admob", Boolean.TRUE);
        else
            extras.put("arg_transparent_for_admob", Boolean.FALSE);


        // Platform 20 takes its floor from the store: the second cached ad's ecpm with two or more
        // ads, the first's with one, and 0 with none. Example: cached 5.0 and 3.0 set 3.0.
        if (optAdInfoInner.getPlatformId() == 20) {// 以缓存中第二名(或第一名)的ecpm作为底价
            List cacheList = getCacheStore().getCachedAds(this.placementId);
            double ecpm;
            if (cacheList.size() > 1) {
                ecpm = ((AdCacheItem) cacheList.get(1)).getEcpm();
            } else if (cacheList.size() > 0) {
                ecpm = ((AdCacheItem) cacheList.get(0)).getEcpm();
            } else {
                ecpm = 0;
            }
            optAdInfoInner.setCpmValueForFloor(ecpm);
        } else if (optAdInfoInner.getPlatformId() == 4) {
            // Dynamic floor, for platform 4 in serial mode only. A check price above -3 takes the
            // larger of itself and the top cached ecpm, adds 15% below 50 or 10% from 50 up, then
            // is lifted to the adId's high price segment. Example: price 40 with cache 30 gives 40
            // × 1.15 = 46, a segment of 55 raises it to 55, and price 80 gives 88.
            if (isSerialMode()) { // SERIAL_MODE admob动态底价
                if (bidCheckPrice > -3) {
                    List cacheList = getCacheStore().getCachedAds(placementId);
                    double cacheEcpm = 0;
                    if (cacheList.size() > 0) {
                        cacheEcpm = ((AdCacheItem) cacheList.get(0)).getEcpm();
                    }

                    double finalEcpm;
                    if (bidCheckPrice > cacheEcpm) {
                        finalEcpm = bidCheckPrice;
                    } else {
                        finalEcpm = cacheEcpm;
                    }
                    double newEcpm;
                    if (finalEcpm < 50) {
                        newEcpm = finalEcpm * 1.15;
                        AdLog.d("admob动态底价", "缓存中的底价：" + newEcpm);
                    } else {
                        newEcpm = finalEcpm * 1.1;
                        AdLog.d("admob动态底价", "缓存中的底价：" + newEcpm);
                    }

                    // A fill-rate instance is created and stored on the first request for an adId,
                    // so later requests read the same segment.
                    if (newEcpm > 0) {
                        AdEcpmReporter reporter = AdEcpmReporter.getInstance();
                        String adId = optAdInfoInner.getAdId();
                        AdmobFillRateInstance instance;
                        if (((Map) reporter.fillRateInstances).containsKey(adId)) {
                            instance = (AdmobFillRateInstance) ((Map) reporter.fillRateInstances).get(adId);
                        } else {
                            instance = new AdmobFillRateInstance(adId);
                            ((Map) reporter.fillRateInstances).put(adId, instance);
                        }
                        double highPriceSeg;
                        if (instance != null) {
                            highPriceSeg = instance.getHighPriceSeg();
                        } else {
                            highPriceSeg = 0.01;
                        }
                        if (highPriceSeg > newEcpm) {
                            newEcpm = highPriceSeg;
                        }
                    } else {
                        // A computed floor of 0 or less, for example price -1 with an empty store,
                        // falls back to the reporter's fill-rate floor with factor 0.75, or 0.6
                        // when a fallback entry exists.
                        if (admobFallbackList.isEmpty()) {
                            newEcpm = AdEcpmReporter.getInstance().getFillRateFloor(optAdInfoInner.getAdId(), 0.75);
                        } else {
                            newEcpm = AdEcpmReporter.getInstance().getFillRateFloor(optAdInfoInner.getAdId(), 0.6);
                        }
                    }
                    // The floor never goes below 0.01.
                    optAdInfoInner.setCpmValueForFloor(!(newEcpm < 0.01) ? newEcpm : 0.01);

                } else {               // 补充请求时底价为0
                    optAdInfoInner.setCpmValueForFloor(0);
                }
            }
        }

        AdLog.d("algorithm", "[" + this.placementId + "] 准备开始加载广告：" + optAdInfoInner.getInstanceId());
        final long currentTimeMillis = System.currentTimeMillis(); // 请求广告开始时间
        AppContext.getInstance();
        optAdInfoInner.getPlatformId();
        // The item is built before its listener exists; load starts only at the end, after isBid
        // and loadListener are set.
        final AdCacheItem createAd = createAd(context, this.extraInfo, this.placementId, optAdInfoInner);

        AdEventListener listener = new AdEventListener() {

            @Override
            public final void onAdLoaded() {
                // Adds the item to the store; the success path that moves the round on runs from
                // onAdPaid.
                AbstractAdCache.this.getCacheStore().addAd(AbstractAdCache.this.placementId, (T) createAd);
            }

            @Override
            public final void onAdFailedToLoad() { }

            @Override
            public final void onAdError(int code, int errType, String msg) {
                BidLossReason lossReason = BidLossReason.AD_LOAD_FAIL;
                if (AppContext.getInstance().isStatsEnabled(optAdInfoInner.getPlatformId())) {
                    AdStatsReporter.reportLoadTime(optAdInfoInner, System.currentTimeMillis() - currentTimeMillis, false);
                }

                BidInfo bidInfo = optAdInfoInner.getBidInfo();
                // The bid listener hears of the loss unless the code is -2009. The rival is
                // list[1] when the failed entry is the head and list[0] otherwise, and null when
                // there is none.
                if (bidInfo != null && bidInfo.listener != null && code != -2009) {
                    int winnerIndex = (list.size() > 0 && list.get(0) == optAdInfoInner) ? 1 : 0;
                    if (list.size() > winnerIndex) {
                        bidInfo.listener.onLoss(optAdInfoInner, (OptAdInfoInner) list.get(winnerIndex), lossReason);
                    } else {
                        bidInfo.listener.onLoss(optAdInfoInner, null, lossReason);
                    }
                }
                // Always goes on into onAdLoadResult, which removes the entry and either tries the
                // next one or releases the latch.
                AbstractAdCache.onAdLoadResult(AbstractAdCache.this, context, optAdInfoInner, null, list, false, checkRank, code, errType, msg, admobBidMode);
            }

            @Override
            public final void onAdShowed() { }

            @Override
            public final void onAdImpression() { }

            @Override
            public final void onAdSkipped() { }

            @Override
            public final void onAdDismissed() { }

            @Override
            public final void close() { }

            @Override
            public final void onAdPaid(OptAdInfoInner inner) {

                // Treated as the load success: load time is reported and onAdLoadResult records
                // the item and releases the latch. It passes the callback's own OptAdInfoInner
                // rather than the captured one.
                if (AppContext.getInstance().isStatsEnabled(inner.getPlatformId())) {
                    AdStatsReporter.reportLoadTime(optAdInfoInner, System.currentTimeMillis() - currentTimeMillis, true);
                }
                AbstractAdCache.onAdLoadResult(AbstractAdCache.this, context, inner, createAd, list, true, checkRank, 0, 0, "", admobBidMode);
            }

            @Override
            public final void onAdCompleted() { }

            @Override
            public final void onAdRevenue(OptAdInfoInner optAdInfoInner) {

                // A bid win is reported with list[1] as runner-up when the list has two or more
                // entries, and with null otherwise.
                if (optAdInfoInner != null) {
                    BidInfo bidInfo = optAdInfoInner.getBidInfo();
                    if (bidInfo != null && bidInfo.listener != null) {
                        if (list.size() > 1) {
                            bidInfo.listener.onWin(optAdInfoInner, (OptAdInfoInner) list.get(1));
                        } else {
                            bidInfo.listener.onWin(optAdInfoInner, null);
                        }
                        AdStatsReporter.reportBidWin(optAdInfoInner);
                    } else if (AppContext.getInstance().isStatsEnabled(optAdInfoInner.getPlatformId())) {
                        AdStatsReporter.reportBidWin(optAdInfoInner);
                    }
                }
            }
        };
        // Bid entries copy their weight ecpm onto the item before loading; non-bid entries outside
        // platform 4 get it later in recordLoadResult.
        if (optAdInfoInner.getBidType() != 0) {
            createAd.setWeightEcpm(optAdInfoInner.getWeightEcpm());
        }
        createAd.isBid = admobBidMode;
        createAd.loadListener = listener;
        createAd.load(extras);
    }

    /**
     * Schedules a store refresh 10 seconds ahead before taking the lock, even when already
     * stopped, then clears working and drops the pending re-check. A running round goes on, but
     * its next loadAdList call ends its branch because working is false.
     */
    public final void stopWork() {
        pollTask = AdScheduler.scheduleTask(() -> getCacheStore().refresh(), 10, TimeUnit.SECONDS);
        synchronized (this.stateLock) {
            if (working) {
                AdLog.d("algorithm", "[" + this.placementId + "] stopWork");

                RunnableScheduledFuture<?> runnablefuture = this.loadTimeoutTask;
                if (runnablefuture != null) {
                    AdScheduler.cancelTask(runnablefuture);
                }
                this.loadTimeoutTask = null;
                this.working = false;
            }
        }
    }

    public final boolean isAutoLoading() {
        return this.startedInternally;
    }

    public final void pauseAutoLoad() {
        stopWork();
    }

    /**
     * Sets the auto flag and the listener before startWork, so the round started there already
     * uses them.
     */
    public final void restartAutoLoad(boolean autoLoad, OptAdLoadListener listener) {
        this.startedInternally = autoLoad;
        this.loadListener = listener;
        startWork(false);
    }

    public final OptAdLoadListener getListener() {
        return this.loadListener;
    }

    public final void startLoading(boolean internal) {
        startWork(internal);
    }

    /**
     * Sets working and queues a check; checkCache only posts a task, so the lock is held only
     * briefly.
     */
    public final void startWork(boolean internal) {
        synchronized (this.stateLock) {
            if (!this.working) {
                this.working = true;
            }
            if (internal) {
                AdLog.d("algorithm", "[" + this.placementId + "] 内部startWork");
            } else {
                AdLog.d("algorithm", "[" + this.placementId + "] 外部startWork");
            }
            checkCache(internal);
        }
    }

    public final void checkCache(final boolean internal) {
        // The round runs on AdScheduler with the application context from AppContext.
        final Context appContext = AppContext.getInstance().getContext();
        AdScheduler.executeTask(new Runnable() {
            @Override
            public final void run() {
                // Any refresh left by stopWork is dropped, since a started round refreshes the
                // store itself.
                if (AbstractAdCache.this.pollTask != null) {
                    AdScheduler.cancelTask(AbstractAdCache.this.pollTask);
                }


                AdLog.d("algorithm", "[" + AbstractAdCache.this.placementId + "] 调用检查缓存方法checkCache[自动模式]");
                if (AbstractAdCache.this.working) {
                    // A second check while a round runs is rejected. An external caller gets
                    // cannotConcurrencyLoadByPlacementIsLoading, and when the cache is not
                    // auto-loading the request is counted in retryCount for finishAlgorithm to
                    // replay.
                    if (!AbstractAdCache.this.checkRunning.compareAndSet(false, true)) {
                        AdLog.d("algorithm", "[" + AbstractAdCache.this.placementId + "] 缓存模组检查缓存中断，在运行中");
                        if (!internal) {
                            BackgroundExecutor.getInstance().execute(() -> { if (loadListener != null) loadListener.cannotConcurrencyLoadByPlacementIsLoading(); });
                        }

                        if (!internal && !AbstractAdCache.this.startedInternally) {
                            ++AbstractAdCache.this.retryCount;
                        }
                    } else {
                        // Round start: mark the load as not done, cancel any delayed re-check and
                        // the previous guard, and arm a fresh 50-second guard.
                        AbstractAdCache.this.loadDone.set(false);
                        RunnableScheduledFuture<?> runnablefuture = AbstractAdCache.this.loadTimeoutTask;
                        if (runnablefuture != null) {
                            AdScheduler.cancelTask(runnablefuture);
                        }
                        runnablefuture = AbstractAdCache.this.guardTask;
                        if (runnablefuture != null) {
                            AdScheduler.cancelTask(runnablefuture);
                        }
                        AbstractAdCache.this.guardTask = AdScheduler.scheduleTask(() -> AbstractAdCache.this.finishAlgorithm(true, false), 50L, TimeUnit.SECONDS);
                        AdLog.d("algorithm", "[" + AbstractAdCache.this.placementId + "] 开始检测缓存");
                        // Per-round flags that decide onAdLoadFirst and the round's success.
                        AbstractAdCache.this.hasLoadedAd = false;
                        AbstractAdCache.this.firstLoadedAd = null;

                        try {
                            AdPlacementData.AdPlacementRule adRule = AdRuleManager.getInstance().getPlacementRule(appContext, AbstractAdCache.this.placementId);
                            if (adRule == null) { // 配置获取异常，流程结束
                                AdLog.d("algorithm", "[" + AbstractAdCache.this.placementId + "] 获取配置异常");
                                AbstractAdCache.this.finishAlgorithm(true, false);
                            } else {
                                // A rule without AdExtraInfo throws here, and the catch ends the
                                // round as a failure.
                                Objects.requireNonNull(adRule.getAdExtraInfo());
                                AbstractAdCache.this.extraInfo = adRule.getAdExtraInfo().pid;
                                AbstractAdCache.this.adExtraInfo = adRule.getAdExtraInfo();

                                // binaryConfig keeps its previous value when the rule carries no
                                // setting.
                                if (adRule.getSetting() != null)
                                    AbstractAdCache.this.binaryConfig = adRule.getSetting().getBinaryConfig();


                                AbstractAdCache.this.getCacheStore().refresh();

                                // With bit 4 set and a check that is neither internal nor from an
                                // auto-loading cache, a full load runs whatever the store holds.
                                if ((AbstractAdCache.this.binaryConfig >> 4 & 1) == 1 && !AbstractAdCache.this.startedInternally && !internal) {               // 预载模式，直接完整加载
                                    AdLog.d("algorithm", "[" + AbstractAdCache.this.placementId + "] 预载模式");
                                    AbstractAdCache.this.preloadMode = false;
                                    AbstractAdCache.this.fullLoad(appContext, adRule);
                                } else {
                                    // preloadMode is cleared on the first load path chosen, so
                                    // later checks stop here when full. A full store ends the
                                    // round as loaded and notifies only external callers.
                                    if (AbstractAdCache.this.isCacheFull() && !AbstractAdCache.this.preloadMode) {
                                        AdLog.d("algorithm", "[" + AbstractAdCache.this.placementId + "] 检测缓存时缓存已满，不进行加载，直接结束");
                                        AbstractAdCache.this.finishAlgorithm(!internal, true);
                                    } else {
                                        AbstractAdCache.this.preloadMode = false;
                                        if (AbstractAdCache.this.needFullLoad(adRule)) {
                                            AdLog.d("algorithm", "[" + AbstractAdCache.this.placementId + "] 缓存不满，需要完整加载");
                                            AbstractAdCache.this.fullLoad(appContext, adRule);
                                        } else {
                                            AdLog.d("algorithm", "[" + AbstractAdCache.this.placementId + "] 缓存不满，需要局部加载补充");
                                            AbstractAdCache.this.localLoad(appContext, adRule);
                                        }
                                    }
                                }
                            }
                        } catch (Throwable throwable) {
                            // Any error during a check ends the round as a failure, which clears
                            // checkRunning.
                            throwable.printStackTrace();
                            AdLog.d("algorithm", "[" + AbstractAdCache.this.placementId + "] 算法流程报错：" + ThrowableLogHelper.exception(throwable));
                            AbstractAdCache.this.finishAlgorithm(true, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 完整加载流程
     */
    public final void fullLoad(Context context, AdPlacementData.AdPlacementRule adPlacementRule) {
        // Fetches a new load list; the round goes on in FullLoadCallback, which gets this cache,
        // the context and the rule.
        AdLog.d("algorithm", "[" + this.placementId + "] 完整加载，开始获取加载列表");
        AdListLoader.fetchLoadList(context, adPlacementRule, new FullLoadCallback(this, context, adPlacementRule));
    }

    /**
     * Reuses the current lists. Parked -2009 entries are merged into nonBidList, which is sorted
     * again, and the serial phase runs directly without a parallel phase. With no bid or non-bid
     * entries left, the round ends as a failure.
     */
    public final void localLoad(Context context, AdPlacementData.AdPlacementRule adPlacementRule) {

        if (!this.pendingAds.isEmpty()) {
            synchronized (this.nonBidList) {
                for (OptAdInfoInner item : (ArrayList<OptAdInfoInner>) pendingAds) {
                    if (!nonBidList.contains(item)) {
                        nonBidList.add(item);
                    }
                }
                AdListSorter.sort(this.nonBidList, this.isSerialMode());
            }
            // Cleared only after the entries have been merged.
            this.pendingAds.clear();
        } else {
            synchronized (this.nonBidList) {
                AdListSorter.sort(this.nonBidList, this.isSerialMode());
            }
        }

        if (this.nonBidList.isEmpty() && this.bidList.isEmpty()) {
            AdLog.d("algorithm", "[" + this.placementId + "] 局部加载，没有可用的广告list");
            finishAlgorithm(true, false);
            return;
        }

        // Renumbers cachedAds by position, starting at 0.
        int j = 0;
        for (OptAdInfoInner item : (ArrayList<OptAdInfoInner>) cachedAds) {
            item.setIndex(j);
            j++;
        }


        this.startTime = System.currentTimeMillis();                                            // 开始加载广告的时间
        runSerialPhase(context, adPlacementRule);
    }

    /**
     * 获取广告的平台key：platformId、Admob动态ID，或者bid类型的1001
     */
    public final int getPlatformKey(T ac) {
        OptAdInfoInner info = ac.adInfo;
        int id = info.getPlatformId();
        // Example: platform 4 with dynamic id 2002 and bit 2 set gives 2002. Any entry with bid
        // info and a non-zero bid type gives 1001, which overrides both other cases.
        if (((this.binaryConfig >> 2 & 1) == 1) && (id == 4) && (info.getAdExtraPlatformInfo() != null)) {
            id = info.getAdExtraPlatformInfo().dynamicPlatformId;
        }

        if (info.getBidInfo() != null && info.getBidType() != 0) {
            id = 1001;
        }
        return id;
    }

    /**
     * true: 缓存满了，不需要加载了
     * false：缓存不满，需要加载
     */
    public final boolean isCacheFull() {
        // The checks run in order and the first one that decides wins: more than 22 items, the bid
        // rules, single-candidate mode, the top-two rule, the two-at-top-price rule, the
        // all-high-priority rule, then platform coverage.
        List cacheList = getCacheStore().getCachedAds(this.placementId);
        AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull count: " + cacheList.size());

        if (cacheList.size() > 22) {
            AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 防止意外，库存大于22个，满: " + this.placementId);
            return true;
        }


        double eCPM1;
        // Bit 3 selects single-candidate mode below.
        boolean isolateSingleAdType = (this.binaryConfig >> 3 & 1) == 1;

        synchronized (this.cachedAds) {
            // Sorting cachedAds here also changes the order every later reader sees.
            AdListSorter.sort(this.cachedAds, this.isSerialMode());
            ArrayList arrayList = new ArrayList(this.cachedAds);
            if (!arrayList.isEmpty()) {
                // eCPM1 is the top candidate's weight ecpm, or -1 with no candidates, which makes
                // any two cached ads count as full further down.
                eCPM1 = ((OptAdInfoInner) arrayList.get(0)).getWeightEcpm();
            } else {
                eCPM1 = -1.0;
            }
            boolean hasBid = false;
            int bidIndex = 0;
            double bidEcpm = -1.0;
            OptAdInfoInner bidInfo = null;
            // Finds the first bid candidate in ranked order, its position and its weighted bid
            // price.
            for (int i = 0; i < arrayList.size(); i++) {
                OptAdInfoInner optAdInfoInner = (OptAdInfoInner) arrayList.get(i);
                if (optAdInfoInner.getBidType() != 0) {
                    hasBid = true;
                    bidIndex = i;
                    bidInfo = optAdInfoInner;
                    bidEcpm = optAdInfoInner.getWeightBidEcpm();
                    break;
                }
            }
            double ecpm = -1;
            int cacheBidNum = 0;
            // Highest ecpm and count of the cached items loaded in bid mode.
            for (AdCacheItem item : (List<AdCacheItem>) cacheList) {
                if (item.isBid) {
                    if (item.getEcpm() > ecpm) {
                        ecpm = item.getEcpm();
                    }
                    cacheBidNum++;
                }
            }

            // Bid rules, which all return not full: the best bid candidate beats every cached bid
            // item; or it is the top candidate, fewer than two bid items are cached and it isn't
            // high priority; or no bid item is cached. Example: a bid candidate at 2.0 against a
            // cached bid item at 1.5 returns false at once.
            if (hasBid && bidEcpm > -1.0D) {
                if (bidEcpm > ecpm) {
                    return false;
                } else {
                    if (bidIndex == 0 && cacheBidNum < 2 && !this.isHighPriority(bidInfo)) {
                        AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull Bid 缓存不满，有Bid，Bid是第一名，需要两个Bid");
                        return false;
                    }

                    if (cacheBidNum < 1) {
                        AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull Bid 缓存不满，有Bid，Bid不是第一名，需要一个Bid");
                        return false;
                    }
                }
            }
        }

        // 检测单一代码位是否满
        if (isolateSingleAdType) {
            // Single-candidate mode is full only when an ad with the top candidate's adId is
            // already cached, and not full otherwise, whatever else the store holds.
            synchronized (cacheList) {
                if (cacheList.size() >= 1) {
                    for (AdCacheItem iterator : (List<AdCacheItem>) cacheList) {
                        OptAdInfoInner cur = iterator.adInfo;
                        if (cachedAds.size() > 0 && ((OptAdInfoInner) cachedAds.get(0)).getAdId() != null && ((OptAdInfoInner) cachedAds.get(0)).getAdId().equals(cur.getAdId())) {
                            AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 开启单一缓存模式，第一名在缓存中，缓存满:" + cacheList.size() + ", 第一名是：" + ((OptAdInfoInner) cachedAds.get(0)).getAdId());
                            return true;
                        }
                    }
                }
            }
            if (cachedAds.size() > 0 && ((OptAdInfoInner) cachedAds.get(0)).getAdId() != null) {
                AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 开启单一缓存模式，第一名不在缓存中，缓存不满，第一名是：" + (((OptAdInfoInner) cachedAds.get(0)).getAdId()));
            } else {
                AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 开启单一缓存模式，第一名不在缓存中，缓存不满");
            }
            return false;
        }

        PlatformIdList platformIdList = new PlatformIdList<>(0);
        synchronized (cacheList) {
            {
                // 待请求列表前两名都在缓存中，或者第一名有两个在缓存中，便无需请求
                if (((this.binaryConfig >> 1) & 1) == 0 && cacheList.size() >= 2 && cachedAds.size() >= 2) {
                    // Full when both top candidates are cached, or the top candidate is cached
                    // twice, since a second match on the top adId also sets hasSecond. Example:
                    // cached ids [A, C, A] with candidates [A, B] return true at the third item.
                    boolean hasFirst = false;
                    boolean hasSecond = false;
                    for (AdCacheItem iterator : (List<AdCacheItem>) cacheList) {
                        OptAdInfoInner cur = iterator.adInfo;
                        // 匹配第一名
                        if (((OptAdInfoInner) cachedAds.get(0)).getAdId() != null && ((OptAdInfoInner) cachedAds.get(0)).getAdId().equals(cur.getAdId())) {
                            if (hasFirst) {
                                hasSecond = true;
                            }
                            hasFirst = true;
                        }
                        // 匹配第二名
                        if (((OptAdInfoInner) cachedAds.get(1)).getAdId() != null && ((OptAdInfoInner) cachedAds.get(1)).getAdId().equals(cur.getAdId())) {
                            hasSecond = true;
                        }
                        if (hasFirst && hasSecond) {
                            AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 非必要不请求，待请求列表前两名，或者两个第一名在缓存里");
                            return true;
                        }
                    }
                }
            }

            // Counts cached ads priced at or above the top candidate, and two of them mean full.
            // Example: top 3.0 with cached 5.0 and 4.0 returns true at the second item. Keys for
            // the coverage check are only collected up to that return.
            int count = 0;
            //遍历缓存中的广告
            for (AdCacheItem iterator_vector : (List<AdCacheItem>) cacheList) {

                // 广告的ecpm不低于第一名的ecpm
                if (iterator_vector.getEcpm() >= eCPM1) {
                    count++;
                }
                // 计数达到2，库存已满
                if (count >= 2) {
                    AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 检测库存，已满，同一平台有两个");
                    return true;
                }
                platformIdList.add(getPlatformKey((T) iterator_vector));                                                                                // 库中已有平台id
            }

            // When every candidate is high priority, one cached ad is enough.
            if (!cachedAds.isEmpty()) {
                boolean allHighPriority = true;
                for (OptAdInfoInner optAdInfoInner : (ArrayList<OptAdInfoInner>) cachedAds) {
                    if (!isHighPriority(optAdInfoInner)) {
                        allHighPriority = false;
                    }
                }
                if (allHighPriority && cacheList.size() >= 1) {
                    return true;
                }
            }
        }

        // Coverage: full when the cached items yield at least as many keys as platformIds holds
        // and that count is two or more, so a platformIds of size 1 never passes here.
        int platformCount = this.platformIds.size;
        if (platformIdList.size >= platformCount && platformCount >= 2) {
            AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 检测库存，已满，每个平台均有一个");
            return true;
        }

        AdLog.d("algorithm", "[" + this.placementId + "] isCacheFull 检测库存，库存不够");
        return false;
    }

    /**
     * 缓存中是否已有两个Admob
     */
    public final boolean hasDuplicateAdmob() {
        // Only platform id 4 is collected, so finding a second platform-4 item returns true; items
        // in both bid and non-bid mode count.
        List cacheList = getCacheStore().getCachedAds(this.placementId);
        PlatformIdList platformIdList = new PlatformIdList<>(0);
        for (AdCacheItem capsule : (List<AdCacheItem>) cacheList) {
            int platformId = capsule.adInfo.getPlatformId();
            if (platformId != 4) {
                continue;
            }
            if (platformIdList.contains(platformId)) {
                return true;
            }
            platformIdList.add(platformId);
        }
        return false;
    }

    /**
     * non bid是否有重复平台
     */
    public final boolean hasDuplicateNonBid() {
        // Skips items loaded in bid mode and compares getPlatformKey values, so with bit 2 set two
        // platform-4 items with different dynamic ids are not duplicates.
        List cacheList = getCacheStore().getCachedAds(this.placementId);
        PlatformIdList platformIdList = new PlatformIdList<>(0);
        for (AdCacheItem capsule : (List<AdCacheItem>) cacheList) {
            if (capsule.isBid) {
                continue;
            }
            int platformKey = getPlatformKey((T) capsule);
            if (!platformIdList.contains(platformKey)) {
                platformIdList.add(platformKey);
                continue;
            }
            return true;
        }
        return false;
    }

    public final boolean isHighPriority(OptAdInfoInner optAdInfoInner) {
        // Null is never high priority. Platforms 10, 24, 12, 22, 7, 23 and 17 qualify for any ad
        // type, 14 only for ad types 2, 4 and 5, and 20 only for ad type 4.
        if (optAdInfoInner == null) {
            return false;
        }
        return optAdInfoInner.getPlatformId() == 10
                || optAdInfoInner.getPlatformId() == 24
                || optAdInfoInner.getPlatformId() == 12
                || optAdInfoInner.getPlatformId() == 22
                || optAdInfoInner.getPlatformId() == 7
                || optAdInfoInner.getPlatformId() == 23
                || optAdInfoInner.getPlatformId() == 17
                || optAdInfoInner.getPlatformId() == 14 && (optAdInfoInner.getAdType() == 2 || optAdInfoInner.getAdType() == 4 || optAdInfoInner.getAdType() == 5)
                || optAdInfoInner.getAdType() == 4 && optAdInfoInner.getPlatformId() == 20;

    }

    public final boolean needFullLoad(AdPlacementData.AdPlacementRule adPlacementRule) {
        // Starts from a local load, and any one condition switches to a full load. Every condition
        // is still checked, so the instance-id update and the clearing of the static flag happen
        // even when an earlier condition already decided.
        boolean bl = false; //局部加载

        if (this.nonBidList.isEmpty() && this.pendingAds.isEmpty()) {
            bl = true; //完整加载
        }

        if (((this.binaryConfig & 1) == 1)) {
            bl = true; //完整加载
        }

        if (System.currentTimeMillis() - this.lastLoadTime > this.cacheTimeoutMillis) {
            bl = true; //完整加载
        }

        // forceFullLoad is static on AdListSorter, and reading it here clears it, so only the
        // first cache to check after it was set sees it.
        boolean pending = AdListSorter.forceFullLoad;
        if (pending) {
            AdListSorter.forceFullLoad = false;
            bl = true; //完整加载
        }

        if (getCacheStore().getCachedAds(this.placementId).size() == 0) {
            bl = true; //完整加载
        }


        // instanceIds starts empty, so a rule with non-empty ids forces one full load and records
        // them. Example: stored "a,b" against a rule with "a,c" forces a full load and stores
        // "a,c".
        if (instanceIds != null && !instanceIds.equals(adPlacementRule.getInstanceIds() == null ? "" : adPlacementRule.getInstanceIds())) {
            bl = true;                                          // 实例列表变化，需要完整加载
            if (adPlacementRule.getInstanceIds() == null) {
                instanceIds = "";
            } else {
                instanceIds = adPlacementRule.getInstanceIds();
            }
        }

        return bl;
    }

    public final void recordLoadResult(Context age, OptAdInfoInner optAdInfoInner, T adCacheItem, boolean success, int code, int errType, String msg) {
        // Success adds the item to the store and notifies listeners on BackgroundExecutor; failure
        // notifies and may show a toast. Both end by refreshing the store.
        if (success) {//加载广告成功
            if (optAdInfoInner.getBidType() == 0 && optAdInfoInner.getPlatformId() != 4) {
                adCacheItem.setWeightEcpm(optAdInfoInner.getWeightEcpm());      //非bid且非admob的，补充weightEcpm
            }

            getCacheStore().addAd(this.placementId, adCacheItem);                    //添加缓存

            AdLog.d("algorithm", "[" + this.placementId + "] 加载广告成功：" + optAdInfoInner.getInstanceId());

            // onAdLoadFirst fires only for the round's first success, since checkCache resets
            // hasLoadedAd and it is set right after this.
            if (!hasLoadedAd) {//第一次加载到广告
                OptAdInfo optAdInfo = adCacheItem.toOptAdInfo();
                BackgroundExecutor.getInstance().execute(() -> { if (loadListener != null) loadListener.onAdLoadFirst(optAdInfo); });
            }
            // Per-instance results go only to listeners that implement OptAdLoadExListener.
            if (this.loadListener instanceof OptAdLoadExListener) {
                OptAdInfo optAdInfo = new OptAdInfo();
                optAdInfo.setValueFromInner(optAdInfoInner);
                BackgroundExecutor.getInstance().execute(() -> ((OptAdLoadExListener) loadListener).onInstanceLoadEnd(OptStatus.STATUS_SUCCESS, optAdInfo, null));
            }

            hasLoadedAd = true;

            if (firstLoadedAd == null) {                                    // 第一次加载到广告
                firstLoadedAd = optAdInfoInner;
                System.currentTimeMillis();
            }
        } else {//加载广告失败

            if (this.loadListener instanceof OptAdLoadExListener) {
                OptAdInfo optAdInfo = new OptAdInfo();
                optAdInfo.setValueFromInner(optAdInfoInner);
                BackgroundExecutor.getInstance().execute(() -> ((OptAdLoadExListener) loadListener).onInstanceLoadEnd(OptStatus.STATUS_FAILED, optAdInfo, new OptAdError(code, errType, msg)));
            }

            // 测试toast报错信息
            GlobalConfig globalConfig = AdRuleManager.getInstance().getGlobalConfig();
            // The toast appears only for platforms listed in the global config's test-mode set.
            if (globalConfig != null && globalConfig.getTestModeAdnId() != null && globalConfig.getTestModeAdnId().contains(optAdInfoInner.getPlatformId()))
                Toast.makeText(
                        age,
                        "type:" + optAdInfoInner.getAdType() +
                                " platform:" + optAdInfoInner.getPlatformId() +
                                " error:" + msg,
                        Toast.LENGTH_LONG
                ).show();

            AdLog.d("algorithm", "[" + this.placementId + "] 加载广告失败：" + optAdInfoInner.getInstanceId());
        }

        getCacheStore().refresh();
    }

    /**
     * 算法流程结束
     */
    public final void finishAlgorithm(boolean notifyResult, boolean full) {
        // A round counts as loaded when an ad loaded or the check found the store full.
        try {
            AdLog.d("algorithm", "[" + this.placementId + "] 算法流程结束，结束");
            AdLog.d("algorithm", "[" + this.placementId + "] =========================");
            boolean loaded = true;

            if (!this.hasLoadedAd) {
                if (!full) {
                    loaded = false;
                }
            }
            // Clearing checkRunning lets the next checkCache start a round, and the guard is
            // cancelled since the round is ending.
            this.checkRunning.set(false);
            this.loadDone.set(true);

            RunnableScheduledFuture<?> runnablefuture = guardTask;
            if (runnablefuture != null) {
                AdScheduler.cancelTask(runnablefuture);
            }
            // The result reaches the listener on BackgroundExecutor through notifyLoadEnd.
            if (notifyResult) {
                if (loaded) {
                    BackgroundExecutor.getInstance().execute(() -> notifyLoadEnd(true));
                } else {
                    BackgroundExecutor.getInstance().execute(() -> notifyLoadEnd(false));
                }
            }
            if (this.working) {
                runnablefuture = this.loadTimeoutTask;
                if (runnablefuture != null) {
                    AdScheduler.cancelTask(runnablefuture);
                }

                // While working, an auto-loading cache with no queued requests re-checks in 30
                // seconds. Otherwise one queued external request is replayed at once with
                // checkCache(false), and nothing is scheduled when none is queued.
                if (this.startedInternally && this.retryCount == 0) {
                    this.loadTimeoutTask = AdScheduler.scheduleTask(() -> checkCache(true), 30, TimeUnit.SECONDS);
                } else {
                    if (this.retryCount > 0) {
                        --this.retryCount;
                        if (this.retryCount < 0) {
                            this.retryCount = 0;
                        }

                        checkCache(false);
                    }
                    return;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Tells the load listener how the round ended: the best cached ad, or a no-fill error.
     */
    public final void notifyLoadEnd(boolean loaded) {
        if (loadListener == null) {
            return;
        }
        // Success needs both the flag and a cached ad, so loaded true with an empty store still
        // reports no fill.
        List cached = getCacheStore().getCachedAds(placementId);
        AdCacheItem best = cached.isEmpty() ? null : (AdCacheItem) cached.get(0);
        if (loaded && best != null) {
            loadListener.onAdLoadEnd(OptStatus.STATUS_SUCCESS, best.toOptAdInfo(), null);
        } else {
            loadListener.onAdLoadEnd(OptStatus.STATUS_FAILED, null, new OptAdError(OptAdErrorEnum.ERROR_LOAD_NO_FILL.getCode(), 0, OptAdErrorEnum.ERROR_LOAD_NO_FILL.getMsg()));
        }
    }

    /**
     * 一轮加载结束：通知竞价失败的广告，记录耗时并结束算法流程
     */
    public final void finishRound(final Context context) {
        // When an auto-loading round loaded something but the store is still short, its flags are
        // cleared here and a new internal check is queued after finishAlgorithm.
        boolean needRetryAfterMobilePoll = false;

        // 已加载到广告、内部启动且库存未满时，结束后重新检查
        if (hasLoadedAd && startedInternally && !isCacheFull() && !hasDuplicateNonBid()) {
            loadDone.set(true);
            checkRunning.set(false);
            needRetryAfterMobilePoll = true;
        }
        try {
            // Each candidate after the first in cachedAds that carries a bid listener is told it
            // lost to the first one, with LOST_TO_HIGHER_BIDDER.
            synchronized (cachedAds) {
                if (!cachedAds.isEmpty()) {
                    OptAdInfoInner highestLossReasonBidder = null;
                    int index = 0;
                    for (OptAdInfoInner optAdInfoInner : (ArrayList<OptAdInfoInner>) cachedAds) {
                        if (optAdInfoInner != null) {
                            if (index == 0) {
                                highestLossReasonBidder = optAdInfoInner;
                            }
                            if (index > 0) {
                                BidInfo bidInfo = optAdInfoInner.getBidInfo();
                                if (bidInfo != null) {
                                    BidResultListener resultListener = bidInfo.listener;
                                    if (resultListener != null)
                                        resultListener.onLoss(optAdInfoInner, highestLossReasonBidder, BidLossReason.LOST_TO_HIGHER_BIDDER);
                                }
                            }
                            ++index;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Round time is reported only while working; a stopped cache ends without notifying the
        // listener.
        if (working) {      // 算法处于加载广告流程时记录时间并结束
            AdStatsReporter.reportRoundTime(System.currentTimeMillis() - startTime, hasLoadedAd, adExtraInfo);
            finishAlgorithm(true, false);
        } else {
            finishAlgorithm(false, false);
        }
        // Queued after finishAlgorithm, so the new round can claim checkRunning.
        if (needRetryAfterMobilePoll) {
            checkCache(true);
        }
    }

    /**
     * 按平台对待加载的广告分组
     */
    public final void groupCache() {
        // With no candidates nothing is rebuilt, and the previous lists stay as they are.
        if (cachedAds.isEmpty()) {
            return;
        }

        // Highest cached ecpm per platform key. Example: cached items with key 7 at 5.0 and 3.0
        // leave 7 mapped to 5.0.
        HashMap ecpmMap = new HashMap();
        List cacheList = getCacheStore().getCachedAds(placementId);
        synchronized (cacheList) {
            for (AdCacheItem capsule : (List<AdCacheItem>) cacheList) {
                int platformId = getPlatformKey((T) capsule);
                double ecpm = capsule.getEcpm();
                if (ecpmMap.containsKey(platformId)) {
                    Double cachedEcpm = (Double) ecpmMap.get(platformId);
                    if (cachedEcpm != null && ecpm > cachedEcpm.doubleValue()) {
                        ecpmMap.put(platformId, ecpm);
                    }
                } else {
                    ecpmMap.put(platformId, ecpm);
                }
            }
        }

        // All derived lists are rebuilt from scratch on each call.
        dynamicIdSeed = 2001;

        groupedLists.clear();
        platformIds.clear();
        bidList.clear();
        nonBidList.clear();
        admobList.clear();
        admobFallbackList.clear();

        HashMap groupMap = new HashMap();
        int groupIndex = 0;

        synchronized (cachedAds) {
            ArrayList arrayList = new ArrayList(this.cachedAds);
            for (OptAdInfoInner optAdInfoInner : (ArrayList<OptAdInfoInner>) arrayList) {
                if (optAdInfoInner == null) {
                    continue;
                }

                // Only bid type 1 goes to bidList under key 1001; other non-zero bid types are
                // grouped like non-bid entries.
                if (optAdInfoInner.getBidType() == 1) {// 竞价广告
                    platformIds.add(1001);
                    bidList.add(optAdInfoInner);
                    continue;
                }

                int platformId;

                // In normal mode every non-bid candidate joins nonBidList, and with bit 2 set each
                // platform-4 candidate gets a fresh dynamic key.
                if (!this.isSerialMode()) {// 常规模式
                    nonBidList.add(optAdInfoInner);

                    platformId = optAdInfoInner.getPlatformId();                                                                        // 平台ID
                    if (((this.binaryConfig >> 2 & 1) == 1) && (platformId == 4)) {                                                                                // admob dynamic id & 算法是否开启
                        if (optAdInfoInner.getAdExtraPlatformInfo() == null) {
                            optAdInfoInner.setAdExtraPlatformInfo(new AdExtraPlatformInfo());
                        }
                        platformId = this.dynamicIdSeed;
                        optAdInfoInner.getAdExtraPlatformInfo().dynamicPlatformId = this.dynamicIdSeed++;
                    }
                } else {// SERIAL串行模式
                    // In serial mode platform-4 candidates are marked for dynamic floors and kept
                    // out of nonBidList and groupedLists.
                    platformId = optAdInfoInner.getPlatformId();                                                                        // 平台ID
                    if (platformId == 4) {                                                                                              // 非bid的admob单独放入admob列表
                        optAdInfoInner.setAdmobDynamicFloor(true);
                        admobList.add(optAdInfoInner);

                        AdLog.d("admob动态底价", "[" + placementId + "] 分离Admob，id:" + optAdInfoInner.getAdId());
                    } else {
                        nonBidList.add(optAdInfoInner);
                    }
                }
                platformIds.add(platformId);                                                                                                // 记录所有平台

                // A candidate whose platform already has a cached ad at the same or a higher ecpm
                // is not grouped. Example: key 7 cached at 5.0 skips a 4.0 candidate and groups a
                // 6.0 one.
                if (ecpmMap.containsKey(platformId)) {                                                                                      // 该平台在库中已有不低于该广告ecpm的广告，跳过

                    Double cachedEcpm = (Double) ecpmMap.get(platformId);

                    if (cachedEcpm != null && optAdInfoInner.getWeightEcpm() <= cachedEcpm.doubleValue()) {
                        continue;
                    }
                }

                if (platformId == 4 && isSerialMode()) {
                    continue;
                }

                // Groups follow the first appearance of each key in ranked order, so each group's
                // head is its platform's best remaining candidate by that order.
                if (!groupMap.containsKey(platformId)) {
                    groupMap.put(platformId, groupIndex);                                                                         // 为每个平台platformId对应每个list的index
                    ArrayList arrayList2 = new ArrayList();
                    this.groupedLists.add(arrayList2);
                    arrayList2.add(optAdInfoInner);
                    groupIndex++;
                    continue;
                }

                Integer integer1 = (Integer) groupMap.get(platformId);
                if (integer1 != null && integer1 < this.groupedLists.size()) {

                    ((List) this.groupedLists.get(integer1)).add(optAdInfoInner);
                }
            }

            // 串行模式下有多个admob时，最后一个作为补充请求列表
            if (isSerialMode() && admobList.size() > 1) {
                // Example: admobList [X, Y, Z] puts Z in the fallback list.
                admobFallbackList.add(admobList.get(admobList.size() - 1));
            }
        }
    }

    public static void loadAdmobFloor(AbstractAdCache cache, Context context, double floor) {
        // Starts the admobList chain with the given price as check price, which loadAdList turns
        // into the dynamic floor in serial mode.
        cache.loadAdList(context, cache.admobList, floor, false, false);
    }


    public AbstractAdCache(String pid) {
        this.preloadMode = true;

        this.placementId = pid;

        // getCacheStore is called here, before a subclass's own field initializers run, so a
        // subclass must be able to return its store at that point. The callback re-checks the
        // cache when an ad is used, but only for an auto-loading cache that is working, and its
        // return value says whether a check was started.
        getCacheStore().setCacheCheckCallback(placementId, new AdCacheStore.CacheCheckCallback() {
            @Override
            public final boolean onCacheUsed() {
                if (AbstractAdCache.this.startedInternally && AbstractAdCache.this.working) {
                    AdLog.d("algorithm", "[" + placementId + "] 缓存被用，准备重新检查");
                    AbstractAdCache.this.checkCache(true);
                    return true;
                }
                return false;
            }
        });
    }
}
