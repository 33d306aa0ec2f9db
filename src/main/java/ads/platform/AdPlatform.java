/*
 * Contract for one ad network: its id, the adapter class that shows its ads, and its
 * initialization state.
 */
package ads.platform;

import mediation.AdPlatformAdapter;

import ads.init.InitCallback;

public interface AdPlatform {
    int getAdPlatformId();

    Class<? extends AdPlatformAdapter> getShowAdapterClass();

    void init(InitCallback initCallback);

    boolean isInitSucceed();

    void setInitSucceed();
}
