package app.home;

import app.notice2.PushNewsFragment;
import app.notice2.ScrollToNewsAction;
import com.telrenia.android.localnews.ui.home.NoticeFragment;
import com.telrenia.android.localnews.kr.databinding.FragmentNoticeBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that puts the notice pager on page 0, then passes a new ScrollToNewsAction to np.f_2.c.
 * The action is built from viewModel and the given timestamp.
 */
public final class RefreshCacheRunnable implements Runnable {
    public final NoticeFragment home;
    public final long timestamp;

    public RefreshCacheRunnable(NoticeFragment noticeFragment, long timestamp) {
        this.home = noticeFragment;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        NoticeFragment noticeFragment = this.home;
        long timestamp = this.timestamp;
        int defaultTab = NoticeFragment.DEFAULT_TAB;
        Intrinsics.checkNotNullParameter(noticeFragment, "this$0");
        FragmentNoticeBinding binding = (FragmentNoticeBinding) noticeFragment.getBinding();
        if (binding != null) {
            try {
                binding.pager.setCurrentItem(0, false);
                // Runs only when a binding exists and after the page change. timestamp reaches the
                // action unchanged.
                PushNewsFragment pushNewsFragment = noticeFragment.viewModel;
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(pushNewsFragment), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ScrollToNewsAction(pushNewsFragment, timestamp, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
