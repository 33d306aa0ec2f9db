/*
 * Adapts a Kotlin one-argument function into an androidx lifecycle Observer, so each changed value
 * passes unchanged to the stored callback. kind, fixed at construction, selects a switch branch.
 * Every branch, including the default for any kind other than 0 or 1, runs
 * Intrinsics.checkNotNullParameter on the callback, which throws when it is null, and then invokes
 * it with the value.
 */
package app.base;

import com.telrenia.android.localnews.ui.MainActivity;
import com.telrenia.android.localnews.ui.me.follow.FollowedMediaActivity;
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackObserverA implements androidx.lifecycle.Observer {
    public final int kind;
    /**
     * Receives every value delivered to onChanged, null included.
     */
    public final kotlin.jvm.functions.Function1 callback;

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                kotlin.jvm.functions.Function1 callback = this.callback;
                MainActivity.PushIntentFactory companion = MainActivity.PushIntentFactory;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 1:
                kotlin.jvm.functions.Function1 callback2 = this.callback;
                FollowedMediaActivity.Companion companion2 = FollowedMediaActivity.Companion;
                Intrinsics.checkNotNullParameter(callback2, "$tmp0");
                callback2.invoke(obj);
                return;
            default:
                kotlin.jvm.functions.Function1 callback3 = this.callback;
                Intrinsics.checkNotNullParameter(callback3, "$tmp0");
                callback3.invoke(obj);
                return;
        }
    }

    public CallbackObserverA(kotlin.jvm.functions.Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
