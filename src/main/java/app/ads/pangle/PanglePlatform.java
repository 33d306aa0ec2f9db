package app.ads.pangle;

import androidx.annotation.NonNull;

import ads.init.InitCallback;
import ads.platform.BaseAdPlatform;
import mediation.AdPlatformAdapter;

/** The Pangle ad platform (id 6): its ads come from PangleAppOpenProvider. */
public final class PanglePlatform extends BaseAdPlatform {
    public static final int PLATFORM_ID = 6;

    @Override
    public int getAdPlatformId() {
        return PLATFORM_ID;
    }

    @Override
    public Class<? extends AdPlatformAdapter> getShowAdapterClass() {
        return PangleAppOpenProvider.class;
    }

    /** The Pangle SDK needs no start call before its first load. */
    @Override
    public void initPlatform(@NonNull InitCallback initCallback) {
        initCallback.onInitSuccess(PLATFORM_ID);
    }
}
