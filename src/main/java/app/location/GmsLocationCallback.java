/*
 * Handles a failed location attempt by asking the geolocator again when the activity is still
 * alive, the app is in the foreground and Google Play services is usable, and reports an error to
 * the listener otherwise. A location from that second request goes to LocationResultCallback,
 * which hands it to CityLocator.startGeocoder.
 */
package app.location;

import android.app.Activity;

import com.google.android.gms.common.GoogleApiAvailability;
import com.telrenia.android.localnews.NewsApplication;

import kotlin.jvm.internal.Ref;

import failure.LocationFailure;
import failure.LocationFailureListener;

import java.lang.ref.WeakReference;
import java.util.Objects;

import loader.SlaveLoader;

import locating.OnLocationListener;

import kotlin.jvm.internal.Intrinsics;

public final class GmsLocationCallback implements LocationFailureListener {
    public final Ref.BooleanRef called;
    /**
     * Weak so a pending callback does not keep the activity alive; a cleared reference leads to
     * the error path.
     */
    public final WeakReference activityRef;
    public final CityLocator owner;
    public final boolean allowRetry;
    public final CityLocator.CityLocatorListener callback;

    public GmsLocationCallback(Ref.BooleanRef isCallback, WeakReference activityReference, CityLocator cityLocator, boolean allowRetry, CityLocator.CityLocatorListener listener) {
        this.called = isCallback;
        this.activityRef = activityReference;
        this.owner = cityLocator;
        this.allowRetry = allowRetry;
        this.callback = listener;
    }

    @Override
    public final void onFailure(LocationFailure failure) {
        int gmsAvailable;
        Ref.BooleanRef isCallback = this.called;
        WeakReference activityReference = this.activityRef;
        CityLocator cityLocator = this.owner;
        boolean allowRetry = this.allowRetry;
        CityLocator.CityLocatorListener listener = this.callback;
        Intrinsics.checkNotNullParameter(isCallback, "$isCallback");
        Intrinsics.checkNotNullParameter(activityReference, "$activityReference");
        Intrinsics.checkNotNullParameter(cityLocator, "this$0");
        // Set first, so the shared flag reads true on either the retry or the error path.
        isCallback.element = true;
        Activity activity = (Activity)activityReference.get();
        if (activity != null && NewsApplication.isInForeground) {
            Object object = cityLocator.geolocator.companion;
            Objects.requireNonNull(object);
            try {
                object = GoogleApiAvailability.getInstance();
                // isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) only when
                // services are usable; the result is folded into 1 or 0.
                gmsAvailable = ((GoogleApiAvailability)object).isGooglePlayServicesAvailable(activity) == 0 ? 1 : 0;
            }
            catch (NoClassDefFoundError noClassDefFoundError) {
                gmsAvailable = 0;
            }
            if (gmsAvailable != 0) {
                // allowRetry is passed on as the forceRefresh argument of the geocoding step.
                object = new LocationResultCallback(cityLocator, allowRetry, listener);
                cityLocator.geolocator.requestLocation(activity, true, (OnLocationListener)object, new SlaveLoader(cityLocator, listener));
                return;
            }
        }
        // Reached when the activity is gone, the app is not in the foreground, or Play services is
        // unusable; -2 and the failure text go to the listener.
        cityLocator.notifyError(listener, -2, failure.toString());
    }
}
