/*
 * Handles clicks for two screens by mode: mode 0 writes a fixed longitude and latitude into a
 * mock-location form, and any other mode closes a MapsSearchActivity.
 */
package app.location2;

import android.app.Activity;
import android.view.View;

import com.telrenia.android.localnews.ui.settings.MapsSearchActivity;

import com.telrenia.android.localnews.kr.databinding.LocationMockBinding;

public final class CoordinateClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public CoordinateClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // Fills in a preset mock location.
                LocationMockBinding binding = (LocationMockBinding) target;
                // Both values are set as text, longitude in etLon and latitude in etLat.
                binding.etLon.setText("-73.8987");
                binding.etLat.setText("40.84713");
                break;
            }

            default: {
                // Any mode other than 0 needs a MapsSearchActivity target, or the cast fails on
                // click.
                Activity activity = (MapsSearchActivity) target;
                activity.finish();
                break;
            }
        }
    }
}
