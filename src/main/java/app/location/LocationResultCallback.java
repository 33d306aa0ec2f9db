package app.location;

import android.location.Location;

import java.util.Objects;

import locating.OnLocationListener;

import vf.j_2;

/**
 * Used for the Play services retry; it does the same as LocationCallback except that it sets no
 * isCallback.c.
 */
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
        j_2.g(cityLocator, "this$0");
        Objects.toString(location);
        j_2.f(location, "location");
        cityLocator.startGeocoder(forceRefresh, location, listener);
    }
}
