/*
 * Receives a location fix, marks the shared BooleanRef as called, and hands the fix to
 * CityLocator.startGeocoder with the forceRefresh setting and listener it was built with.
 */
package app.location;

import android.location.Location;

import kotlin.jvm.internal.Ref;

import java.util.Objects;

import locating.OnLocationListener;

import kotlin.jvm.internal.Intrinsics;

public final class LocationCallback implements OnLocationListener {
    public final Ref.BooleanRef called;
    public final CityLocator owner;
    public final boolean forceRefresh;
    public final CityLocator.CityLocatorListener callback;

    public LocationCallback(Ref.BooleanRef isCallback, CityLocator cityLocator, boolean forceRefresh, CityLocator.CityLocatorListener listener) {
        this.called = isCallback;
        this.owner = cityLocator;
        this.forceRefresh = forceRefresh;
        this.callback = listener;
    }

    @Override
    public final void onLocation(Location location) {
        Ref.BooleanRef isCallback = this.called;
        CityLocator cityLocator = this.owner;
        boolean forceRefresh = this.forceRefresh;
        CityLocator.CityLocatorListener listener = this.callback;
        Intrinsics.checkNotNullParameter(isCallback, "$isCallback");
        Intrinsics.checkNotNullParameter(cityLocator, "this$0");
        Objects.toString(location);
        // Set before geocoding starts, so the flag is true even if startGeocoder throws.
        isCallback.element = true;
        // Throws on a null fix, so startGeocoder only receives a non-null location.
        Intrinsics.checkNotNullExpressionValue(location, "location");
        cityLocator.startGeocoder(forceRefresh, location, listener);
    }
}
