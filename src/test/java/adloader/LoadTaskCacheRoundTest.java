package adloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.jalvator.ads.optAdApi.OptAdSdk;
import com.jalvator.ads.optAdApi.bean.OptAdError;
import com.jalvator.ads.optAdApi.bean.OptAdErrorEnum;
import com.jalvator.ads.optAdApi.bean.OptAdInfo;
import com.jalvator.ads.optAdApi.bean.OptStatus;
import com.jalvator.ads.optAdApi.listener.OptAdLoadListener;
import com.jalvator.ads.optBean.net.AdConfigRsp;
import com.jalvator.ads.optBean.net.AdPlacementData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adrequest.AdCacheItem;
import adrequest.AdRequestImpl;
import ads.cache.loader.AbstractAdCache;
import ads.config.AdRuleManager;
import ads.core.AppContext;

/**
 * A placement's cache round (LoadTask -> StrategyFactory -> AbstractAdCache -> the networks'
 * adapters) when networks answer no fill: a failing AdMob instance must not end the round, the
 * Pangle instance fills the process-wide cache (adloader.AdManager) in both phases; a full cache is
 * not loaded again, ads the network expired are replaced; when every network fails the round still
 * ends, with no fill.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadTaskCacheRoundTest {
    private volatile OptStatus loadStatus;
    private volatile OptAdInfo loadInfo;
    private volatile OptAdError loadError;

    private final OptAdLoadListener loadListener = new OptAdLoadListener() {
        @Override public void onAdLoadFirst(OptAdInfo info) { }
        @Override public void onAdLoadEnd(OptStatus status, OptAdInfo info, OptAdError error) {
            loadInfo = info;
            loadError = error;
            loadStatus = status;
        }
        @Override public void cannotConcurrencyLoadByPlacementIsLoading() { }
    };

    @Before
    public void setUp() {
        System.setProperty("stubs.ads.admob.noFill", "true");
        // Each test starts with no loaders and an empty cache.
        StrategyFactory.instance = null;
        AdManager.instance = null;
        AppContext.getInstance().baseUrl = "http://127.0.0.1:9/";
        OptAdSdk.init(RuntimeEnvironment.getApplication());
        AdRuleManager.getInstance().applyConfig(new Gson().fromJson("{\"code\":0,\"data\":{\"placements\":[{"
                + "\"placement_id\":\"interstitial\",\"ad_type\":2,\"strategy_mode\":1,\"instances\":["
                + "{\"instance_id\":41,\"platform_id\":4,\"ad_id\":\"admob-inter\",\"bid_type\":0,\"ecpm\":3.0},"
                + "{\"instance_id\":61,\"platform_id\":6,\"ad_id\":\"pangle-inter\",\"bid_type\":0,\"ecpm\":1.0}]}]}}",
                AdConfigRsp.class));
    }

    @After
    public void tearDown() {
        System.clearProperty("stubs.ads.admob.noFill");
        System.clearProperty("stubs.ads.pangle.noFill");
    }

    private void loadAndWait() throws InterruptedException {
        new LoadTask(StrategyFactory.getInstance(), "interstitial", loadListener, false).startLoad();
        for (int i = 0; i < 6000 && loadStatus == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void failingAdmobFallsBackToPangleInTheCache() throws Exception {
        loadAndWait();
        assertEquals(OptStatus.STATUS_SUCCESS, loadStatus);
        assertEquals("pangle-inter", loadInfo.getMainInfo());
        List<AdCacheItem<?>> cached = AdManager.getInstance().getCachedAds("interstitial");
        // The parallel phase fills one Pangle ad; the cache is not full, so the serial phase skips
        // the failed AdMob entry and fills a second.
        assertEquals(2, cached.size());
        for (AdCacheItem<?> item : cached) {
            assertTrue(item.isUsable());
            assertEquals(6, item.adInfo.getPlatformId());
        }
    }

    @Test
    public void fullCacheIsNotReloadedAndExpiredAdsAreReplaced() throws Exception {
        loadAndWait();
        List<AdCacheItem<?>> first = new ArrayList<>(AdManager.getInstance().getCachedAds("interstitial"));
        assertEquals(2, first.size());

        loadStatus = null;
        loadAndWait();
        assertEquals(OptStatus.STATUS_SUCCESS, loadStatus);
        assertEquals(first, AdManager.getInstance().getCachedAds("interstitial"));

        // The network expires both ads; the next load drops them and fills the cache anew.
        for (AdCacheItem<?> item : first) {
            ((AdRequestImpl) item).onExpired();
        }
        loadStatus = null;
        loadAndWait();
        assertEquals(OptStatus.STATUS_SUCCESS, loadStatus);
        List<AdCacheItem<?>> refilled = AdManager.getInstance().getCachedAds("interstitial");
        assertFalse(refilled.isEmpty());
        for (AdCacheItem<?> item : refilled) {
            assertTrue(item.isUsable());
            assertFalse(first.contains(item));
        }
    }

    @Test
    public void everyNetworkFailingEndsTheRoundWithNoFill() throws Exception {
        System.setProperty("stubs.ads.pangle.noFill", "true");
        loadAndWait();
        assertEquals(OptStatus.STATUS_FAILED, loadStatus);
        assertEquals(OptAdErrorEnum.ERROR_LOAD_NO_FILL.getCode(), loadError.getErrorCode());
        assertTrue(AdManager.getInstance().getCachedAds("interstitial").isEmpty());
    }

    @Test
    public void ruleWithoutInstanceIdsDoesNotForceEveryLaterLoadToBeFull() throws Exception {
        loadAndWait();
        AbstractAdCache<?, ?> cache = (AbstractAdCache<?, ?>) StrategyFactory.getInstance().adLoaderControllers.get("interstitial");
        AdPlacementData.AdPlacementRule rule = AdRuleManager.getInstance().getPlacementRule(RuntimeEnvironment.getApplication(), "interstitial");
        assertNull(rule.getInstanceIds());
        cache.needFullLoad(rule);
        // The ids stored for a rule without any are unchanged on the next check.
        assertFalse(cache.needFullLoad(rule));
    }
}
