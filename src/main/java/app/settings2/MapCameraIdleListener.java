/*
 * Camera-idle handler for the map search screen. When the camera stops, it saves the camera target
 * as the selected position and asks the activity to look up the city there, with both coordinates
 * rounded to six decimals. If the activity has set mapReadyFlag, the next idle event only clears
 * the flag.
 */
package app.settings2;

import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.telrenia.android.localnews.ui.settings.MapsSearchActivity;

import java.util.Formatter;
import java.util.Locale;

import app.util3.ErrorReporter;

public final class MapCameraIdleListener implements GoogleMap.OnCameraIdleListener {
    public final MapsSearchActivity activity;
    public final GoogleMap googleMap;

    public MapCameraIdleListener(MapsSearchActivity mapsSearchActivity, GoogleMap googleMap) {
        this.activity = mapsSearchActivity;
        this.googleMap = googleMap;
    }

    @Override
    public final void onCameraIdle() {
        MapsSearchActivity mapsSearchActivity = this.activity;
        GoogleMap map = this.googleMap;
        // The skip is one-shot: clearing the flag means exactly one idle event is ignored each
        // time the flag is set.
        if (mapsSearchActivity.mapReadyFlag) {
            mapsSearchActivity.mapReadyFlag = false;
            return;
        }
        try {
            // A RemoteException from reading the camera position is rethrown unchecked as
            // RuntimeRemoteException, while failures in the rounding or city request below are
            // only reported.
            CameraPosition cameraPosition = map.a.q0();
            mapsSearchActivity.selectedLatLng = cameraPosition.target;
            try {
                // Round both coordinates to six decimals before looking up the city
                Formatter formatter = new Formatter(Locale.US);
                LatLng latLng = mapsSearchActivity.selectedLatLng;
                double latitude = latLng.latitude;
                Object[] args = {Double.valueOf(latitude)};
                // Locale.US forces a dot decimal separator so parseDouble accepts the text; for
                // example 37.56653512 formats as "37.566535" and parses back to 37.566535.
                String latitudeText = formatter.format("%.6f", args).toString();
                mapsSearchActivity.requestCityAt(Double.parseDouble(latitudeText), Double.parseDouble(new Formatter(Locale.US).format("%.6f", new Object[]{Double.valueOf(mapsSearchActivity.selectedLatLng.longitude)}).toString()));
            } catch (Throwable throwable) {
                // The failure is reported under the activity's tag and swallowed, and
                // selectedLatLng keeps the new target even when the city request fails.
                ErrorReporter.INSTANCE.report(mapsSearchActivity.TAG, throwable);
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

}
