package ads.adapter;

import androidx.annotation.NonNull;

import ads.init.InitCallback;
import ads.platform.BaseAdPlatform;
import mediation.AdPlatformAdapter;

/** The Ad Manager ad platform (id 28, as its paid events are named): its ads come from AdProviderFactory. */
public final class AdManagerPlatform extends BaseAdPlatform {
    public static final int PLATFORM_ID = 28;

    @Override
    public int getAdPlatformId() {
        return PLATFORM_ID;
    }

    @Override
    public Class<? extends AdPlatformAdapter> getShowAdapterClass() {
        return AdProviderFactory.class;
    }

    /** The stand-in SDK needs no start call before its first load. */
    @Override
    public void initPlatform(@NonNull InitCallback initCallback) {
        initCallback.onInitSuccess(PLATFORM_ID);
    }
}
