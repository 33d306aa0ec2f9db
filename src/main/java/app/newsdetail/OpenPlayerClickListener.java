/*
 * A stateless shared click listener that asks the text-to-speech receiver to start playback. It
 * broadcasts the receiver's play intent through the application context, tagged with the
 * fromNewsDetail extra.
 */
package app.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.notify.TTSPushReceiver;

import com.telrenia.android.localnews.NewsApplication;

public final class OpenPlayerClickListener implements View.OnClickListener {
    public static final OpenPlayerClickListener instance = new OpenPlayerClickListener();

    @Override
    public final void onClick(View view) {
        Context context = NewsApplication.appHelper.getInstance();
        Intent openIntent = TTSPushReceiver.Companion.playIntent();
        openIntent.putExtra("fromNewsDetail", true);
        context.sendBroadcast(openIntent);
    }
}
