package app.base;

import com.telrenia.android.localnews.ui.MainActivity;
import com.telrenia.android.localnews.ui.me.follow.FollowedMediaActivity;
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity;

/**
 * Forwards each observed value unchanged to one callback. Kind only picks a branch, and every
 * branch ends by invoking the callback.
 */
public final class CallbackObserverA implements androidx.lifecycle.b0_2 {
    public final int kind;
    public final dp.l_2 callback;

    @Override
    public final void a(Object obj) {
        // Kinds 0 and 1 have their own branches. Any other value, including negatives, takes the
        // default branch, so the callback is still invoked.
        switch (kind) {
            case 0:
                dp.l_2 callback = this.callback;
                MainActivity.MainActivityCompanion companion = MainActivity.companion;
                vf.j_2.g(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 1:
                dp.l_2 callback2 = this.callback;
                FollowedMediaActivity.Launcher companion2 = FollowedMediaActivity.companion;
                vf.j_2.g(callback2, "$tmp0");
                callback2.invoke(obj);
                return;
            default:
                dp.l_2 callback3 = this.callback;
                kp.h_2<Object>[] propertyDelegates = NewsDetailActivity.propertyDelegates;
                vf.j_2.g(callback3, "$tmp0");
                callback3.invoke(obj);
                return;
        }
    }

    public CallbackObserverA(dp.l_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
