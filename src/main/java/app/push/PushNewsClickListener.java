/*
 * Click handler on MorningNightPaperActivity for one News item that records the click, dismisses
 * notification 10007, opens the item's detail through NewsDetailNavigator and finishes the
 * activity.
 */
package app.push;

import android.view.View;

import app.newsdetail.NewsDetailNavigator;
import app.push.notify.NotificationHelper;

import com.telrenia.android.localnews.model.News;
import com.telrenia.android.localnews.ui.push.MorningNightPaperActivity;

public final class PushNewsClickListener implements View.OnClickListener {
    public final MorningNightPaperActivity activity;
    public final News news;

    public PushNewsClickListener(MorningNightPaperActivity morningNightPaperActivity, News news) {
        this.activity = morningNightPaperActivity;
        this.news = news;
    }

    @Override
    public final void onClick(View view) {
        MorningNightPaperActivity morningNightPaperActivity = this.activity;
        News news = this.news;
        MorningNightPaperActivity.reportClick(morningNightPaperActivity);
        NotificationHelper.cancelNotification(10007);
        // Same steps in the same order as PushNewsActionListener; finish runs only after
        // navigation has used the activity as context.
        NewsDetailNavigator.INSTANCE.openNewsDetailWithUpEvent(morningNightPaperActivity, news, morningNightPaperActivity.sourceTag);
        morningNightPaperActivity.finish();
    }
}
