/*
 * Returns one AdPlatformAdapter per ad id. It creates the adapter on the first request from the
 * show adapter class named by the AdConfigManager platform, then caches it in a static
 * SparseArray.
 */
package mediation;

import android.util.SparseArray;

import config.AdConfigManager;

import ads.platform.AdPlatform;

public final class AdapterFactory {
    public static final SparseArray<AdPlatformAdapter> adapters = new SparseArray<>();

    public static AdPlatformAdapter getAdapter(int adID) {
        // Lookups and inserts all hold the array's lock, so two threads asking for the same id
        // cannot create two adapters.
        synchronized (AdapterFactory.adapters) {
            AdPlatformAdapter adapter = adapters.get(adID);
            if (adapter == null) {
                AdPlatform adPlatform = AdConfigManager.getInstance().getPlatform(adID);
                if (adPlatform != null) {
                    Class clz = adPlatform.getShowAdapterClass();
                    if (clz != null) {
                        try {
                            adapter = (AdPlatformAdapter)clz.newInstance();
                        } catch (IllegalAccessException e) {
                            adapter = null;
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            adapter = null;
                            e.printStackTrace();
                        }
                    } else {
                        adapter = null;
                    }
                }
                else {
                    adapter = null;
                }

                // Only successes are cached. Null comes back when the platform or its class is
                // missing or construction fails, and the next call for that id retries.
                if (adapter != null) {
                    adapters.put(adID, adapter);
                }
            }

            return adapter;
        }
    }
}
