/*
 * Wraps one captured object and exposes five unrelated callbacks, each usable only when that
 * object is the type it casts to. They are a track-selection factory, an activity-result handler
 * after the location permission prompt, a cursor walker that marks events as out of retries, a map
 * camera listener, and a task continuation that turns a registration response Bundle into a token
 * or an IOException.
 */
package app.events;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.telrenia.android.localnews.ui.settings.MapsSearchActivity;
import com.telrenia.android.localnews.ui.splash.NewGuideLocationActivity;

import java.io.IOException;
import java.util.Objects;

import app.location.CityLocator;
import app.ui.base.BaseBindingActivity;
import app.util3.UpEventUtils;
import messaging.RegistrationClient;
import compat.AppResources;
import metrics.EventState;
import com.telrenia.android.localnews.kr.databinding.MapsSearchBinding;
import kotlin.jvm.internal.Intrinsics;

// Shared callback holder: each callback casts the captured object to the type it needs.
public final class LocationActionHandler implements EventStore.DbFunction, TrackSelectionUtil.AdaptiveTrackSelectionFactory, Continuation, GoogleMap.OnCameraMoveListener, ActivityResultCallback {

    public final Object target;

    @Override
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
    }

    @Override
    public final void onActivityResult(Object obj) {
        NewGuideLocationActivity newGuideLocationActivity = (NewGuideLocationActivity) this.target;
        ActivityResult activityResult = (ActivityResult) obj;
        Intrinsics.checkNotNullParameter(newGuideLocationActivity, "this$0");
        // A result of 0 is treated as granted, and the event is logged only then; the location
        // request below runs whether or not permission was granted.
        if (AppResources.checkSelfPermission(newGuideLocationActivity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            UpEventUtils.INSTANCE.logSubBehavior("Location_Permission_Opened", "location", "CityChoose");
        }
        CityLocator.store.requestLocation(newGuideLocationActivity);
    }

    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.target;
        Cursor cursor = (Cursor) obj;
        Objects.requireNonNull(eventStore);
        // Each row gives an int id in column 0 and a string in column 1, and each row is set to
        // MAX_RETRIES_REACHED with that string. An empty cursor updates nothing, and the result is
        // always null.
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String string = cursor.getString(1);
            eventStore.updateStatus(count, EventState.Status.MAX_RETRIES_REACHED, string);
        }
        return null;
    }

    @Override
    public final void onCameraMove() {
        BaseBindingActivity mapsSearchActivity = (MapsSearchActivity) this.target;
        Intrinsics.checkNotNullParameter(mapsSearchActivity, "this$0");
        View view = ((MapsSearchBinding) mapsSearchActivity.getBinding()).llLocation;
        // While the camera moves, the location overlay is made fully transparent; a null view is
        // skipped.
        if (view != null) {
            view.setAlpha(0.0f);
        }
    }

    public LocationActionHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public final Object then(Task task) throws IOException {
        Objects.requireNonNull((RegistrationClient) this.target);
        // A failed task whose exception is an IOException rethrows it here unchanged; a null
        // bundle is reported as SERVICE_NOT_AVAILABLE.
        Bundle bundle = (Bundle) task.getResult(IOException.class);
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String string = bundle.getString("registration_id");
        // registration_id takes priority, and unregistered is returned only when it is absent. For
        // example, a bundle holding only unregistered set to "x" returns "x".
        if (string != null || (string = bundle.getString("unregistered")) != null) {
            return string;
        }
        String string2 = bundle.getString("error");
        // An error of "RST" maps to INSTANCE_ID_RESET, and any other error string becomes the
        // exception message. A bundle with no token, no unregistered value and no error falls back
        // to SERVICE_NOT_AVAILABLE.
        if ("RST".equals(string2)) {
            throw new IOException("INSTANCE_ID_RESET");
        } else if (string2 != null) {
            throw new IOException(string2);
        } else {
            bundle.toString();
            new Throwable();
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
    }
}
