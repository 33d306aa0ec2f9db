/*
 * Activity-result callback that finishes the follow-city settings screen whenever a launched
 * activity returns. The result code and data are never read, so cancelled and successful results
 * both close it.
 */
package app.settings2;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.telrenia.android.localnews.ui.settings.LocalFollowCitySettingsActivity;

public final class LocalFollowCityResultListener implements ActivityResultCallback<ActivityResult> {
    public final LocalFollowCitySettingsActivity activity;

    public LocalFollowCityResultListener(LocalFollowCitySettingsActivity localFollowCitySettingsActivity) {
        this.activity = localFollowCitySettingsActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        LocalFollowCitySettingsActivity localFollowCitySettingsActivity = this.activity;
        localFollowCitySettingsActivity.finish();
    }
}
