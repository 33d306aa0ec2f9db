/*
 * Toggles the news fragment's ExoPlayer between pause and play when the play control is tapped. If
 * the last playback ran to its end, it first rewinds to the start and clears the progress bar.
 * Nothing happens while the fragment has no player.
 */
package app.newsdetail;

import android.view.View;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.telrenia.android.localnews.kr.databinding.TtsControlBinding;

public final class PlayClickListener implements View.OnClickListener {
    public final NewsContentFragment fragment;
    public final TtsControlBinding playView;

    public PlayClickListener(NewsContentFragment newsContentFragment, TtsControlBinding ttsControlBinding) {
        this.fragment = newsContentFragment;
        this.playView = ttsControlBinding;
    }

    @Override
    public final void onClick(View view) {
        int defaultPosition = NewsContentFragment.DEFAULT_POSITION;
        NewsContentFragment newsContentFragment = this.fragment;
        TtsControlBinding ttsControlBinding = this.playView;
        SimpleExoPlayer simpleExoPlayer = newsContentFragment.getPlayer();
        if (simpleExoPlayer != null) {
            // A playing player is only paused. The method returns before any seek or play.
            if (simpleExoPlayer.isPlaying()) {
                simpleExoPlayer.pause();
                return;
            }
            // Restart from the beginning once playback has reached the end.
            if (simpleExoPlayer.getCurrentPosition() >= simpleExoPlayer.getDuration()) {
                simpleExoPlayer.seekTo(0L);
                ttsControlBinding.progressBar.setProgress(0);
            }
            // The player is fetched and null-checked again before play() is called.
            BasePlayer basePlayer = newsContentFragment.getPlayer();
            if (basePlayer != null) {
                basePlayer.play();
            }
        }
    }
}
