package adcache;

import adrequest.AdCacheItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The loaded ads of each placement, best ecpm first. The lists handed out are the live ones, so
 * callers that walk them synchronize on the list.
 */
public class AdCacheStore<T extends AdCacheItem<?>> {
    public final ConcurrentHashMap<String, List<T>> ads = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, CacheCheckCallback> callbacks = new ConcurrentHashMap<>();

    /** Told when an ad of the placement was taken from the cache; true when a recheck started. */
    public interface CacheCheckCallback {
        boolean onCacheUsed();
    }

    public List<T> getCachedAds(String placementId) {
        List<T> list = ads.get(placementId);
        if (list == null) {
            ads.putIfAbsent(placementId, Collections.synchronizedList(new ArrayList<T>()));
            list = ads.get(placementId);
        }
        return list;
    }

    /** Adds the ad once and keeps the list ordered by ecpm, highest first. */
    public void addAd(String placementId, T item) {
        List<T> list = getCachedAds(placementId);
        synchronized (list) {
            if (list.contains(item)) {
                return;
            }
            list.add(item);
            Collections.sort(list, new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    return Double.compare(b.getEcpm(), a.getEcpm());
                }
            });
        }
    }

    /** Drops the ads that expired or whose platform ad is gone. */
    public void refresh() {
        for (List<T> list : ads.values()) {
            synchronized (list) {
                Iterator<T> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (!iterator.next().isUsable()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    public void setCacheCheckCallback(String placementId, CacheCheckCallback callback) {
        callbacks.put(placementId, callback);
    }
}
