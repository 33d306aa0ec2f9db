package ads.cloudsmith;

import android.content.Context;

import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.bid.bean.BidResponse;
import com.jalvator.ads.optBean.net.AdBidReq;
import com.jalvator.ads.optBean.net.AdConfigRsp;
import com.jalvator.ads.optBean.net.AdPlacementData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ads.bid.BidInfo;
import api.AdApiClient;
import api.AdApiService;

/**
 * Mix-mode bookkeeping of each instance's load chances: how often it filled and how often it
 * could not (its chance passed), per instance id.
 */
public final class AdListLoader {
    private static final Map<Integer, int[]> RESULTS = new ConcurrentHashMap<>();

    private AdListLoader() {
    }

    public static void onInstanceLoaded(OptAdInfoInner info, int instanceId, int platformId, int adType, UUID requestId) {
        counts(instanceId)[0]++;
    }

    public static void onOpportunityExceeded(OptAdInfoInner info, int instanceId, UUID requestId) {
        counts(instanceId)[1]++;
    }

    private static int[] counts(int instanceId) {
        int[] c = RESULTS.get(instanceId);
        if (c == null) {
            c = new int[2];
            RESULTS.put(instanceId, c);
        }
        return c;
    }

    /** Told the list a placement loads from this round. */
    public interface ListCallback {
        void onListLoaded(List list);
    }

    /** Told the bidding instances that answered with a price, best price first. */
    public interface BidCallback {
        void onBidsLoaded(List<OptAdInfoInner> bids);
    }

    public static String formatList(List list) {
        return AdListInfo.buildAdListInfo(list);
    }

    /** Builds the placement's load list from its rule; a rule that can't be read gives an empty list. */
    public static void fetchLoadList(Context context, AdPlacementData.AdPlacementRule rule, ListCallback callback) {
        List<OptAdInfoInner> list;
        try {
            list = new ArrayList<>(CloudSmithLevelManager.buildAdSequence(rule));
        } catch (Exception e) {
            AdLog.e("algorithm", "load list failed: " + e);
            list = new ArrayList<>();
        }
        callback.onListLoaded(list);
    }

    /**
     * Asks the mediation server's bidder for the bidding instances (blocking, so off the main
     * thread). Each instance that got a price keeps it as its bid; the others are left out.
     */
    public static void requestBid(Context context, AdPlacementData.AdPlacementRule rule, List<OptAdInfoInner> list, BidCallback callback) {
        List<AdConfigRsp.Instance> instances = new ArrayList<>();
        String placementId = null;
        for (OptAdInfoInner info : list) {
            AdConfigRsp.Instance instance = new AdConfigRsp.Instance();
            instance.instanceId = info.getInstanceId();
            instance.platformId = info.getPlatformId();
            instance.adId = info.getAdId();
            instance.bidType = info.getBidType();
            instance.ecpm = info.getEcpm();
            instances.add(instance);
            placementId = info.getPlacementId();
        }
        List<BidResponse.Bid> bids = new ArrayList<>();
        try {
            BidResponse response = ((AdApiService) AdApiClient.getInstance().api)
                    .requestBid(new AdBidReq(context.getPackageName(), placementId, instances)).blockingFirst();
            if (response != null && response.data != null && response.data.bids != null) {
                bids = response.data.bids;
            }
        } catch (Throwable t) {
            AdLog.e("algorithm", "bid request failed: " + t);
        }
        List<OptAdInfoInner> won = new ArrayList<>(list);
        Iterator<OptAdInfoInner> iterator = won.iterator();
        while (iterator.hasNext()) {
            OptAdInfoInner info = iterator.next();
            BidResponse.Bid answer = null;
            for (BidResponse.Bid bid : bids) {
                if (bid.instanceId == info.getInstanceId()) {
                    answer = bid;
                }
            }
            if (answer == null || answer.price <= 0) {
                iterator.remove();
                continue;
            }
            info.setBidInfo(new BidInfo(answer.price, answer.currency == null ? "USD" : answer.currency, answer.adm, null));
        }
        java.util.Collections.sort(won, new java.util.Comparator<OptAdInfoInner>() {
            @Override
            public int compare(OptAdInfoInner a, OptAdInfoInner b) {
                return Double.compare(b.getWeightBidEcpm(), a.getWeightBidEcpm());
            }
        });
        callback.onBidsLoaded(won);
    }
}
