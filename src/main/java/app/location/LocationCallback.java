package app.location;

import android.location.Location;

import ep.q_2;

import java.util.Objects;

import locating.OnLocationListener;

import vf.j_2;

/**
 * Success handler that records the callback on isCallback.c and then geocodes the fix.
 */
public final class LocationCallback implements OnLocationListener {
    public final q_2 called;
    public final CityLocator owner;
    public final boolean forceRefresh;
    public final CityLocator.CityLocatorListener callback;

    public LocationCallback(q_2 isCallback, CityLocator cityLocator, boolean forceRefresh, CityLocator.CityLocatorListener listener) {
        this.called = isCallback;
        this.owner = cityLocator;
        this.forceRefresh = forceRefresh;
        this.callback = listener;
    }

    @Override
    public final void onLocation(Location location) {
        q_2 isCallback = this.called;
        CityLocator cityLocator = this.owner;
        boolean forceRefresh = this.forceRefresh;
        CityLocator.CityLocatorListener listener = this.callback;
        j_2.g(isCallback, "$isCallback");
        j_2.g(cityLocator, "this$0");
        Objects.toString(location);
        // Set before geocoding, so it holds even if startGeocoder throws.
        isCallback.c = true;
        j_2.f(location, "location");
        cityLocator.startGeocoder(forceRefresh, location, listener);
    }
}
