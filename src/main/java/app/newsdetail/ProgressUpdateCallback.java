/*
 * Handler callback that drives the spoken-article progress display of NewsContentHtmlFragment. On
 * each message it reads the player position, formats it as minutes and seconds, writes it with the
 * total time text into the label, and sets the progress bar in whole seconds. While playback
 * continues, it posts a kind-0 DelayedRunnable that sends message 1 to the fragment's handler one
 * second later. Once the player is paused or missing, or the binding is null, no further update is
 * posted.
 */
package app.newsdetail;

import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.telrenia.android.localnews.kr.databinding.TtsControlBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class ProgressUpdateCallback implements Handler.Callback {
    public final NewsContentHtmlFragment fragment;

    public ProgressUpdateCallback(NewsContentHtmlFragment newsContentHtmlFragment) {
        this.fragment = newsContentHtmlFragment;
    }

    // Updates the progress bar and time label, then schedules the next update in one second.
    @Override
    public final boolean handleMessage(Message message) {
        int defaultPosition = NewsContentHtmlFragment.DEFAULT_POSITION;
        NewsContentHtmlFragment newsContentHtmlFragment = this.fragment;
        TtsControlBinding ttsControlBinding = newsContentHtmlFragment.getVoicePlayerBinding();
        if (ttsControlBinding != null) {
            SimpleExoPlayer simpleExoPlayer = newsContentHtmlFragment.getPlayer();
            if (simpleExoPlayer != null && simpleExoPlayer.isPlaying()) {
                long currentPosition = simpleExoPlayer.getCurrentPosition();
                Date date = new Date(currentPosition);
                // Formatting in UTC keeps the epoch-based Date from being shifted by the local
                // time zone. For example, 83500 ms gives 01:23. The pattern has no hour field, so
                // 3600000 ms shows as 00:00.
                SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
                timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String format = timeFormat.format(date);
                // Integer division drops the fraction, so 83500 ms sets progress 83. The bar
                // therefore counts in seconds.
                long currentSeconds = simpleExoPlayer.getCurrentPosition() / 1000;
                ttsControlBinding.progressBar.setProgress((int) currentSeconds);
                ttsControlBinding.timeLabel.setText(format + "/" + newsContentHtmlFragment.getTimeText());
                newsContentHtmlFragment.getHandler().postDelayed(new DelayedRunnable(newsContentHtmlFragment, 0), 1000L);
            }
        }
        // Returns true in every case, so the handler treats each message as consumed.
        return true;
    }
}
