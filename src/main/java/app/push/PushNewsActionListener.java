/*
 * Click handler on MorningNightPaperActivity for one News item: it records the click, dismisses
 * notification 10007, opens that item's detail through NewsDetailNavigator with the activity's
 * sourceTag, and finishes the activity.
 */
package app.push;

import android.view.View;

import app.newsdetail.NewsDetailNavigator;
import app.push.notify.NotificationHelper;

import com.telrenia.android.localnews.model.News;
import com.telrenia.android.localnews.ui.push.MorningNightPaperActivity;

public final class PushNewsActionListener implements View.OnClickListener {
    public final MorningNightPaperActivity activity;
    public final News news;

    public PushNewsActionListener(MorningNightPaperActivity morningNightPaperActivity, News news) {
        this.activity = morningNightPaperActivity;
        this.news = news;
    }

    @Override
    public final void onClick(View view) {
        MorningNightPaperActivity morningNightPaperActivity = this.activity;
        News news = this.news;
        MorningNightPaperActivity.reportClick(morningNightPaperActivity);
        NotificationHelper.cancelNotification(10007);
        // sourceTag is read from the activity at click time, not captured when the listener was
        // built.
        NewsDetailNavigator.INSTANCE.openNewsDetailWithUpEvent(morningNightPaperActivity, news, morningNightPaperActivity.sourceTag);
        morningNightPaperActivity.finish();
    }
}
