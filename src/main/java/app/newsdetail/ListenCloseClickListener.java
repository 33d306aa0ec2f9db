/*
 * Handles the close button of the listen-news floating control on the detail screen. It logs the
 * click, restores the toolbar icon, broadcasts the text-to-speech receiver's stop intent and
 * cancels the floating session.
 */
package app.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.notify.TTSPushReceiver;
import com.petterp.floatingx.listener.IFxAppControl;
import app.util3.UpEventUtils;

import com.telrenia.android.localnews.NewsApplication;
import com.telrenia.android.localnews.kr.R;
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity;

public final class ListenCloseClickListener implements View.OnClickListener {
    public final NewsDetailActivity activity;
    public final IFxAppControl speechSession;

    public ListenCloseClickListener(NewsDetailActivity newsDetailActivity, IFxAppControl speechSession) {
        this.activity = newsDetailActivity;
        this.speechSession = speechSession;
    }

    @Override
    public final void onClick(View view) {
        NewsDetailActivity newsDetailActivity = this.activity;
        IFxAppControl session = this.speechSession;
        UpEventUtils.INSTANCE.logEvent2("Sum_ListenNewsApp_Close_Click");
        // Views of a finishing or destroyed activity are not updated.
        if (!(newsDetailActivity.isFinishing() || newsDetailActivity.isDestroyed())) {
            newsDetailActivity.getToolbarBinding().actionRightViceMenu2.setImageResource(R.drawable.ic_fan);
        }
        // Broadcasts go through the application context from NewsApplication, not through the
        // activity.
        Context context = NewsApplication.appHelper.getInstance();
        Intent closeIntent = TTSPushReceiver.Companion.stopIntent();
        // The fromNewsDetail extra marks the stop request as coming from the detail screen.
        closeIntent.putExtra("fromNewsDetail", true);
        context.sendBroadcast(closeIntent);
        // The stop broadcast is sent once before and once after the session is cancelled, each
        // time with a fresh intent that carries the same extra.
        session.cancel();
        Context appContext = NewsApplication.appHelper.getInstance();
        Intent secondCloseIntent = TTSPushReceiver.Companion.stopIntent();
        secondCloseIntent.putExtra("fromNewsDetail", true);
        appContext.sendBroadcast(secondCloseIntent);
    }
}
