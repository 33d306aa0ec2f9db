/*
 * Click handler that closes a WeatherPushActivity through BasePushActivity.animateOutAndFinish,
 * passing 0; the clicked view is not used.
 */
package app.push;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {
    public final WeatherPushActivity owner;

    public SettingsClickListener(WeatherPushActivity weatherPushActivity) {
        this.owner = weatherPushActivity;
    }

    @Override
    public final void onClick(View view) {
        BasePushActivity basePushActivity = this.owner;
        // Throws if owner is null, before any animation starts.
        Intrinsics.checkNotNullParameter(basePushActivity, "this$0");
        basePushActivity.animateOutAndFinish(0);
    }
}
