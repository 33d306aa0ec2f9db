/*
 * Click handler on MorningNightPaperActivity that records the click, dismisses notification 10007,
 * opens WeatherDetailActivity with the source "Push", and then closes the activity.
 */
package app.push;

import android.view.View;

import app.push.notify.NotificationHelper;

import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity;
import com.telrenia.android.localnews.ui.push.MorningNightPaperActivity;

public final class OpenWeatherClickListener implements View.OnClickListener {
    public final MorningNightPaperActivity activity;

    public OpenWeatherClickListener(MorningNightPaperActivity morningNightPaperActivity) {
        this.activity = morningNightPaperActivity;
    }

    @Override
    public final void onClick(View view) {
        MorningNightPaperActivity morningNightPaperActivity = this.activity;
        MorningNightPaperActivity.reportClick(morningNightPaperActivity);
        NotificationHelper.cancelNotification(10007);
        WeatherDetailActivity.Starter.start(morningNightPaperActivity, "Push");
        // finish comes last, after the activity has served as the context for starting the next
        // screen.
        morningNightPaperActivity.finish();
    }
}
