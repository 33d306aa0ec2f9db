/*
 * Runnable pairing a target with one argument, with kind choosing the action. Kind 0 is a
 * SerialExecutor step that runs one command and then schedules the next. Kinds 1 to 4 forward the
 * pair to ad and ExoPlayer helpers. Kind 5 opens a news item from an intent on the main screen's
 * notice tab. Any other kind reports a first loaded ad to an AdCacheManager's listener.
 */
package app.dispatch;

import android.content.Intent;
import android.view.View;

import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.ServerSideInsertedAdsMediaSource;
import com.telrenia.android.localnews.ui.MainActivity;
import com.telrenia.android.localnews.ui.home.NoticeFragment;
import com.jalvator.ads.optAdApi.bean.OptAdInfo;
import com.jalvator.ads.optAdApi.listener.OptAdLoadListener;

import java.io.IOException;

import ads.cache.loader.AdCacheManager;
import com.telrenia.android.localnews.kr.databinding.FragmentNoticeBinding;
import app.home.NewsItemClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class PairRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Runnable runnable = (Runnable) target;
                SerialExecutor serialExecutor = (SerialExecutor) arg;
                Intrinsics.checkNotNullParameter(runnable, "$command");
                Intrinsics.checkNotNullParameter(serialExecutor, "this$0");
                // scheduleNext sits in finally, so the queue keeps draining even when the command
                // throws. The exception still propagates once the next task has been scheduled.
                try {
                    runnable.run();
                    return;
                } finally {
                    serialExecutor.scheduleNext();
                }
            }
            case 1: {
                ApsAsyncUtil.a((ApsAsyncUtil.ApsReturnRunnable) target, (ApsAsyncUtil.ApsExecutionListener) arg);
                return;
            }
            case 2: {
                DrmSessionEventListener.EventDispatcher.b((DrmSessionEventListener.EventDispatcher) target,
                        (DrmSessionEventListener) arg);
                return;
            }
            case 3: {
                DownloadHelper.c((DownloadHelper) target, (IOException) arg);
                return;
            }
            case 4: {
                ServerSideInsertedAdsMediaSource.a((ServerSideInsertedAdsMediaSource) target, (AdPlaybackState) arg);
                return;
            }
            case 5: {
                MainActivity mainActivity = (MainActivity) target;
                Intent intent = (Intent) arg;
                // Nothing happens when the notice fragment does not exist yet, so the intent is
                // dropped rather than deferred.
                if (mainActivity.noticeFragment != null) {
                    // A missing extra reads as 0, and that value is still passed on as the news
                    // id.
                    long longExtra = intent.getLongExtra("intent_param_news_id", 0L);
                    // The tab is switched first. The item click is then posted to the fragment's
                    // root view, so it runs on a later main-loop pass after the switch.
                    mainActivity.selectNoticeTab();
                    NoticeFragment noticeFragment = mainActivity.noticeFragment;
                    if (noticeFragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("noticeFragment");
                        throw null;
                    } else {
                        FragmentNoticeBinding binding = (FragmentNoticeBinding) noticeFragment.getBinding();
                        // The binding or its root may be null when the fragment's view is not
                        // created, and the click is skipped in that case.
                        if (binding != null) {
                            View view = binding.getRoot();
                            if (view != null) {
                                view.post(new NewsItemClickListener(noticeFragment, longExtra));
                            }
                        }
                    }
                }
                return;
            }
            default: {
                AdCacheManager adCacheManager = (AdCacheManager) target;
                OptAdInfo optAdInfo = (OptAdInfo) arg;
                OptAdLoadListener optAdLoadListener = adCacheManager.listener;
                // Without a listener the loaded ad info is dropped silently.
                if (optAdLoadListener != null) {
                    optAdLoadListener.onAdLoadFirst(optAdInfo);
                }
                return;
            }
        }
    }

    public PairRunnable(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
}
