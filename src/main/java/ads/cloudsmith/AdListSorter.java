package ads.cloudsmith;

import com.jalvator.ads.ad.data.OptAdInfoInner;

import java.util.List;

/**
 * Orders a cache's candidates and carries the one-shot request for a full reload (set when new
 * placement rules arrive; the first cache that checks it takes it).
 */
public final class AdListSorter {
    public static volatile boolean forceFullLoad;

    private AdListSorter() {
    }

    /**
     * Best weighted ecpm first. In serial mode AdMob's entries (platform 4) have their own list,
     * so the same order serves both modes.
     */
    public static void sort(List list, boolean serialMode) {
        CloudSmithLevelManager.sortByWeightEcpm((List<OptAdInfoInner>) list);
    }
}
