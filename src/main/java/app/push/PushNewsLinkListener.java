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

public final class PushNewsLinkListener implements View.OnClickListener {
    public final MorningNightPaperActivity activity;
    public final News news;

    public PushNewsLinkListener(MorningNightPaperActivity morningNightPaperActivity, News news) {
        this.activity = morningNightPaperActivity;
        this.news = news;
    }

    @Override
    public final void onClick(View view) {
        MorningNightPaperActivity morningNightPaperActivity = this.activity;
        News news = this.news;
        MorningNightPaperActivity.reportClick(morningNightPaperActivity);
        NotificationHelper.cancelNotification(10007);
        // sourceTag is read from the activity when the click happens; finish follows, once the
        // activity has served as context.
        NewsDetailNavigator.INSTANCE.openNewsDetailWithUpEvent(morningNightPaperActivity, news, morningNightPaperActivity.sourceTag);
        morningNightPaperActivity.finish();
    }
}
