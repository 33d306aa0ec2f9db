/*
 * Handles three click actions keyed by mode. Mode 0 fills a fixed coordinate pair into the
 * mock-location form; mode 1 saves the city chosen on a MapsSearchActivity through CityLocator and
 * closes the screen; any other mode handles the no choice on the location guide, starting location
 * lookup when fine location is already granted and otherwise asking for it through the activity's
 * permission launcher.
 */
package app.location2;

import android.content.Context;
import android.view.View;

import com.telrenia.android.localnews.model.City;
import com.telrenia.android.localnews.ui.settings.MapsSearchActivity;
import com.telrenia.android.localnews.ui.splash.NewGuideLocationActivity;
import com.tencent.mmkv.MMKV;

import app.location.CityLocator;

import app.util3.UpEventUtils;

import com.telrenia.android.localnews.kr.databinding.LocationMockBinding;

public final class LocationChoiceClickListener implements View.OnClickListener {

  public final int mode;
  public final Object target;

  public LocationChoiceClickListener(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void onClick(View v) {
    switch (mode) {
      case 0: {
        // Fills in a preset mock location.
        LocationMockBinding binding = (LocationMockBinding) target;
        binding.etLon.setText("-79.3733");
        binding.etLat.setText("43.7417");
        break;
      }

      case 1: {
        MapsSearchActivity activity = (MapsSearchActivity) target;
        City city = activity.selectedCity;
        if (city != null) {
          CityLocator.Companion locator = CityLocator.Companion;
          // Computed before saveCurrentCity runs, and used afterwards to decide whether to send a
          // location event.
          boolean cityChanged = locator.isCityChanged(city.getCityName(), city.getStateName());
          // Only a city whose ISO code is not KR updates the stored country; a KR city leaves the
          // previous value in place.
          if (!"KR".equals(city.getIso())) {
            String iso = city.getIso();
            try {
              MMKV.defaultMMKV().encode("key_location_country", iso);
            } catch (Exception e) {
              e.toString();
            }
          }
          locator.saveCurrentCity(true, city, true);
          if (cityChanged) {
            locator.sendLocationEvent(0, "");
          }
        }
        // Closes the screen even when no city was selected.
        activity.finish();
        break;
      }

      default: {
        NewGuideLocationActivity activity = (NewGuideLocationActivity) target;
        UpEventUtils events = UpEventUtils.INSTANCE;
        events.reportEvent("Location_No_Click", "From", activity.getFrom());
        Context applicationContext = activity.getApplicationContext();
        // 0 is PERMISSION_GRANTED: with the permission held, locating starts at once and no dialog
        // is shown.
        if (androidx.core.content.ContextCompat.checkSelfPermission(applicationContext, "android.permission.ACCESS_FINE_LOCATION") == 0) {
          CityLocator.Companion.startLocating(activity);
        } else {
          events.reportEvent("LocationpermissionsDialoge_Show", "From", activity.getFrom());
          androidx.activity.result.ActivityResultLauncher<String> launcher = activity.getPermissionLauncher();
          // A null launcher skips the request silently, leaving the screen as it is.
          if (launcher != null) {
            launcher.launch("android.permission.ACCESS_FINE_LOCATION");
          }
        }
        break;
      }
    }
  }
}
