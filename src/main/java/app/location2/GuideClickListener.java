/*
 * Handles clicks for two screens by mode: mode 0 writes another fixed longitude and latitude pair
 * into the mock-location form, and any other mode records a yes on the location prompt of a
 * NewGuideLocationActivity and advances the guide.
 */
package app.location2;

import android.view.View;

import com.telrenia.android.localnews.ui.splash.NewGuideLocationActivity;
import com.tencent.mmkv.MMKV;

import app.util3.UpEventUtils;

import com.telrenia.android.localnews.kr.databinding.LocationMockBinding;

public final class GuideClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public GuideClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // Fills in a preset mock location.
                LocationMockBinding binding = (LocationMockBinding) target;
                binding.etLon.setText("-76.2486");
                binding.etLat.setText("43.08508");
                break;
            }

            default: {
                NewGuideLocationActivity activity = (NewGuideLocationActivity) target;
                // Reports the yes click with the activity's source before storing the flag, so the
                // event is sent even if the write fails.
                UpEventUtils.INSTANCE.reportEvent("Location_Yes_Click", "From", activity.getFrom());
                try {
                    MMKV.defaultMMKV().encode("location_permisson_key", true);
                } catch (Exception e) {
                    e.toString();
                }
                // Moves on without requesting the runtime permission; only the stored flag records
                // the choice.
                activity.goNext();
                break;
            }
        }
    }
}
