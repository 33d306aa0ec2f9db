/*
 * Builds objects on demand from whatever the chosen constructor stored in its four generic fields.
 * The first constructor stores the wall-clock, monotonic-clock and config-store singletons plus a
 * view-model provider, and get() reads a fresh value from each to build an EventStore. The second
 * constructor stores a client config, component info, a Long id and a string, and zza() and zzb()
 * cast those back to build a zzdvb or zzdvf. Each method's casts match only one constructor, so an
 * instance must be used only through the methods of the role it was built for.
 */
package app.events;

import android.content.Context;

import codec.AppComponentInfo;
import codec.ClientConfig;

import com.google.android.gms.internal.ads.zzblb;
import com.google.android.gms.internal.ads.zzdur;
import com.google.android.gms.internal.ads.zzduu;
import com.google.android.gms.internal.ads.zzdvb;
import com.google.android.gms.internal.ads.zzdvf;

import inject.Provider;
import time.MonotonicClock;
import time.Time;
import time.WallClock;

// Serves two roles: an EventStore provider and an ad service factory; the fields hold different values per role.
public final class AdServiceFactory implements Provider, zzdur {

    public final Provider provider;

    /**
     * Wall-clock provider in the provider role; the Long id in the factory role.
     */
    public final Object first;

    /**
     * Monotonic-clock provider in the provider role; the string passed last to zzdvb and zzdvf in
     * the factory role.
     */
    public final Object second;

    public final Object third;

    public final Object fourth;

    public AdServiceFactory(Provider viewModelProvider, Provider provider) {
        WallClock wallClock = WallClock.Holder.INSTANCE;
        MonotonicClock monotonicClock = MonotonicClock.Holder.INSTANCE;
        ConfigStore configStore = ConfigStore.Holder.INSTANCE;
        this.first = wallClock;
        this.second = monotonicClock;
        this.third = configStore;
        this.fourth = viewModelProvider;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // The providers are read on every call rather than at construction.
        Time wallTime = (Time) ((Provider) this.first).get();
        Time monotonicTime = (Time) ((Provider) this.second).get();
        Object config = ((Provider) this.third).get();
        Object viewModel = ((Provider) this.fourth).get();
        Provider provider = this.provider;
        return new EventStore(wallTime, monotonicTime, (AppLogger) config, (MeViewModel) viewModel, provider);
    }

    @Override
    public final zzdvb zza() {
        AppComponentInfo componentInfo = (AppComponentInfo) this.fourth;
        long longValue = (Long) this.first;
        Context context = componentInfo.context;
        zzblb zzblb = componentInfo.adInfo;
        // A new zzduu is wrapped around the component's ad info on every call; zzb repeats the
        // same steps and differs only in the type it returns.
        zzduu zzduu = new zzduu(zzblb);
        ClientConfig clientConfig = (ClientConfig) this.third;
        String str = (String) this.second;
        return new zzdvb(longValue, context, zzduu, clientConfig, str);
    }

    @Override
    public final zzdvf zzb() {
        AppComponentInfo componentInfo = (AppComponentInfo) this.fourth;
        long longValue = (Long) this.first;
        Context context = componentInfo.context;
        zzblb zzblb = componentInfo.adInfo;
        zzduu zzduu = new zzduu(zzblb);
        ClientConfig clientConfig = (ClientConfig) this.third;
        String str = (String) this.second;
        return new zzdvf(longValue, context, zzduu, clientConfig, str);
    }

    public AdServiceFactory(ClientConfig clientConfig, AppComponentInfo componentInfo, Long id, String str) {
        // Points at this instance itself; zza and zzb do not read it.
        this.provider = this;
        this.third = clientConfig;
        this.fourth = componentInfo;
        this.first = id;
        this.second = str;
    }
}
