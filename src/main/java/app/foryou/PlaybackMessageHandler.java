/*
 * Handles two jobs, chosen by the type code. Type 0 drives the For You refresh queue: while a
 * refresh is showing it re-checks every 50 ms, and otherwise it takes one queued request, shows
 * the spinner, resets the impression tracker, turns on the adapter's header and loads the home
 * feed from 0. Any other type updates the text-to-speech controls of a NewsContentFragment once
 * and, while playback continues, posts a runnable to repeat the update a second later. The
 * fragment is cast per branch, so type and fragment class must match.
 */
package app.foryou;

import android.os.Handler;
import android.os.Message;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.base.BaseFragment;
import com.telrenia.android.localnews.kr.databinding.FragmentForyouBinding;
import com.telrenia.android.localnews.kr.databinding.TtsControlBinding;
import app.news.adapter.LoadMoreScrollListener;
import app.news.adapter.NewsAdapter2;
import app.newsdetail.NewsContentFragment;

public final class PlaybackMessageHandler implements Handler.Callback {
    public final int type;
    public final BaseFragment fragment;

    @Override
    public final boolean handleMessage(Message message) {
        switch (type) {
            case 0:
                {
                    ForYouFragment fragment = (ForYouFragment) this.fragment;
                    // A refresh is still running: look at the queue again shortly
                    if (fragment.isShowing()) {
                        fragment.handler.removeMessages(1);
                        fragment.handler.sendEmptyMessageDelayed(1, 50L);
                    } else if (fragment.refreshQueue.poll() != null) {
                        // Marked as showing before the load, so passes in the next 50 ms wait
                        // instead of starting another.
                        fragment.setShowing(true);
                        FragmentForyouBinding listBinding = (FragmentForyouBinding) fragment.binding;
                        SwipeRefreshLayout swipeRefreshLayout;
                        if (listBinding != null) {
                            swipeRefreshLayout = listBinding.swipeRefresh;
                        } else {
                            swipeRefreshLayout = null;
                        }
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                        LoadMoreScrollListener listener = fragment.impressionTracker;
                        if (listener != null) {
                            listener.reset();
                        }
                        NewsAdapter2 adapter = fragment.getAdapter();
                        if (adapter != null) {
                            // The header is switched on before the feed request is made.
                            adapter.setShowForyouHeader(true);
                        }
                        fragment.getViewModel().loadHomeFeed(0);
                        fragment.handler.removeMessages(1);
                        fragment.handler.sendEmptyMessageDelayed(1, 50L);
                    }
                    // False lets the Handler also run its own handleMessage for this type.
                    return false;
                }
            default:
                {
                    NewsContentFragment fragment = (NewsContentFragment) this.fragment;
                    TtsControlBinding ttsBinding = fragment.getVoicePlayerBinding();
                    if (ttsBinding != null) {
                        SimpleExoPlayer player = fragment.getPlayer();
                        // With no binding, no player or paused playback, nothing is updated and no
                        // follow-up is posted, which ends the one-second cycle.
                        if (player != null && player.isPlaying()) {
                            long currentPosition = player.getCurrentPosition();
                            Date date = new Date(currentPosition);
                            String time = new SimpleDateFormat("mm:ss").format(date);
                            // Integer division truncates: 83500 ms gives 83, so the bar counts
                            // whole seconds.
                            long seconds = player.getCurrentPosition() / 1000;
                            ttsBinding.progressBar.setProgress((int) seconds);
                            // The label joins the formatted position and the fragment's default
                            // duration with a slash.
                            ttsBinding.timeLabel.setText(time + "/" + fragment.getDefaultDuration());
                            // Update the playback progress again in one second
                            fragment.getCallbackHandler().postDelayed(new app.newsdetail.PlayerProgressRunnable(fragment), 1000L);
                        }
                    }
                    // Returning true means the Handler skips its own handleMessage for this type,
                    // unlike type 0.
                    return true;
                }
        }
    }

    public PlaybackMessageHandler(BaseFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
