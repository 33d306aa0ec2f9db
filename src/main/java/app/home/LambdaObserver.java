/*
 * Adapts a Kotlin one-argument function to a LiveData Observer: each change notification passes
 * the new value straight to the stored callback.
 */
package app.home;

import androidx.lifecycle.Observer;

import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LambdaObserver implements Observer {
    public final int kind;
    public final Function1 callback;

    @Override
    public final void onChanged(Object obj) {
        // Both branches do the same thing, so kind selects a case but never changes what is
        // invoked.
        switch (this.kind) {
            case 0:
                Function1 callback = this.callback;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            default:
                Function1 callback2 = this.callback;
                Intrinsics.checkNotNullParameter(callback2, "$tmp0");
                callback2.invoke(obj);
                return;
        }
    }

    /**
     * The callback comes first and kind second; any kind other than 0 takes the default branch.
     */
    public LambdaObserver(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
