/*
 * One click listener serves two screens, chosen by the type code given at construction. Type 0
 * treats the fragment as a TopNewsFragment and the extra as a News item. Any other value treats
 * them as a NewsContentHtmlFragment and its TtsControlBinding. The casts are not checked against
 * type, so a mismatched pair throws ClassCastException on click.
 */
package app.foryou;

import android.view.View;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.telrenia.android.localnews.model.News;

import app.base.BaseFragment;
import com.telrenia.android.localnews.kr.databinding.TtsControlBinding;
import app.newsdetail.NewsContentHtmlFragment;
import app.ui.base.ClickEvent;

public final class FragmentClickListener implements View.OnClickListener {
    public final int type;
    public final BaseFragment fragment;
    public final Object extra;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    TopNewsFragment fragment = (TopNewsFragment) this.fragment;
                    News news = (News) this.extra;
                    kotlin.jvm.functions.Function3 onNewsClick = fragment.onNewsClick;
                    if (onNewsClick != null) {
                        // Passes the clicked view and news item with the CLICK_FORYOU_TOP tag;
                        // when no callback is set, the click is ignored.
                        onNewsClick.invoke(view, news, ClickEvent.CLICK_FORYOU_TOP);
                    }
                    return;
                }
            default:
                {
                    NewsContentHtmlFragment fragment = (NewsContentHtmlFragment) this.fragment;
                    TtsControlBinding playView = (TtsControlBinding) this.extra;
                    SimpleExoPlayer player = fragment.player;
                    if (player != null) {
                        // Acts as a toggle: a playing player is paused, and one that is not
                        // playing is started.
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            // Playback finished: start again from the beginning
                            if (player.getCurrentPosition() >= player.getDuration()) {
                                // At position 30000 ms of a 30000 ms duration the test holds, so
                                // play restarts at 0 and the bar is zeroed to match; at 12000 ms
                                // play resumes where it stopped.
                                player.seekTo(0L);
                                playView.progressBar.setProgress(0);
                            }
                            // The field is read again rather than reusing player; if it is null
                            // here, play is skipped.
                            BasePlayer basePlayer = fragment.player;
                            if (basePlayer != null) {
                                basePlayer.play();
                            }
                        }
                    }
                    return;
                }
        }
    }

    public FragmentClickListener(BaseFragment fragment, Object extra, int type) {
        this.type = type;
        this.fragment = fragment;
        this.extra = extra;
    }
}
