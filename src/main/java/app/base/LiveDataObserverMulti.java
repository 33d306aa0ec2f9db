/*
 * Forwards every LiveData value to a Kotlin function, like LiveDataObserver but with four branches
 * selected by kind. All branches act alike: each null-checks the handler and invokes it with the
 * value, so the value of kind does not change the outcome.
 */
package app.base;

import com.telrenia.android.localnews.ui.MainActivity;
import com.telrenia.android.localnews.ui.me.follow.FollowedMediaActivity;
import com.telrenia.android.localnews.ui.vip.VipActivity;

import app.foryou.NewsListFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserverMulti implements androidx.lifecycle.Observer {
    public final int kind;
    public final Function1 handler;

    @Override
    public void onChanged(Object value) {
        // kinds 0, 1 and 2 have their own branches; any other value, for example 3 or -1, falls to
        // the default.
        switch(this.kind) {
            case 0: {
                Function1 mainHandler = this.handler;
                MainActivity.PushIntentFactory mainCompanion = MainActivity.PushIntentFactory;
                Intrinsics.checkNotNullParameter(mainHandler, "$tmp0");
                mainHandler.invoke(value);
                return;
            }
            case 1: {
                Function1 listHandler = this.handler;
                NewsListFragment.Companion listCompanion = NewsListFragment.Companion;
                Intrinsics.checkNotNullParameter(listHandler, "$tmp0");
                listHandler.invoke(value);
                return;
            }
            case 2: {
                Function1 followHandler = this.handler;
                FollowedMediaActivity.Companion launcher = FollowedMediaActivity.Companion;
                Intrinsics.checkNotNullParameter(followHandler, "$tmp0");
                followHandler.invoke(value);
                return;
            }
            default: {
                Function1 vipHandler = this.handler;
                VipActivity.Companion vipCompanion = VipActivity.Companion;
                Intrinsics.checkNotNullParameter(vipHandler, "$tmp0");
                vipHandler.invoke(value);
            }
        }

    }

    /**
     * Arguments come handler first, then kind. A null handler fails only when a value arrives.
     */
    public LiveDataObserverMulti(Function1 handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }
}
