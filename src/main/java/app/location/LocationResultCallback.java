/*
 * Passes a location fix to CityLocator.startGeocoder with the stored forceRefresh flag and
 * listener; GmsLocationCallback uses it for its second request, and unlike LocationCallback it
 * touches no shared flag.
 */
package app.location;

import android.location.Location;

import java.util.Objects;

import locating.OnLocationListener;

import kotlin.jvm.internal.Intrinsics;

public final class LocationResultCallback implements OnLocationListener {
    public final CityLocator owner;
    public final boolean forceRefresh;
    public final CityLocator.CityLocatorListener callback;

    public LocationResultCallback(CityLocator cityLocator, boolean forceRefresh, CityLocator.CityLocatorListener listener) {
        this.owner = cityLocator;
        this.forceRefresh = forceRefresh;
        this.callback = listener;
    }

    @Override
    public final void onLocation(Location location) {
        CityLocator cityLocator = this.owner;
        boolean forceRefresh = this.forceRefresh;
        CityLocator.CityLocatorListener listener = this.callback;
        Intrinsics.checkNotNullParameter(cityLocator, "this$0");
        Objects.toString(location);
        // A null fix throws here instead of reaching startGeocoder.
        Intrinsics.checkNotNullExpressionValue(location, "location");
        cityLocator.startGeocoder(forceRefresh, location, listener);
    }
}
