package app.home;

import app.base.BaseFragment;
import com.telrenia.android.localnews.ui.home.NoticeFragment;
import com.telrenia.android.localnews.kr.databinding.FragmentNoticeBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that applies position to the notice fragment's view pager. It does nothing when the
 * fragment has no binding.
 */
public final class RetryRefreshRunnable implements Runnable {
    public final NoticeFragment home;
    public final int position;

    public RetryRefreshRunnable(NoticeFragment noticeFragment, int position) {
        this.home = noticeFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        BaseFragment noticeFragment = this.home;
        int position = this.position;
        int defaultTab = NoticeFragment.DEFAULT_TAB;
        Intrinsics.checkNotNullParameter(noticeFragment, "this$0");
        FragmentNoticeBinding binding = (FragmentNoticeBinding) noticeFragment.getBinding();
        if (binding != null) {
            try {
                binding.pager.setCurrentItem(position, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
