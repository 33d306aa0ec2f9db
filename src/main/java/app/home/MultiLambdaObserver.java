/*
 * LiveData Observer that forwards each emitted value to a stored Kotlin function; kind picks one
 * of three branches, and all of them invoke the callback with the value unchanged.
 */
package app.home;

import androidx.lifecycle.Observer;

import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment;
import com.telrenia.android.localnews.ui.share.ShareAppActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MultiLambdaObserver implements Observer {
    public final int kind;
    public final Function1 callback;

    @Override
    public final void onChanged(Object obj) {
        // Kinds 0 and 1 have their own cases; every other value, negatives included, falls into
        // the default branch.
        switch (this.kind) {
            case 0:
                Function1 callback = this.callback;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 1:
                Function1 callback2 = this.callback;
                Intrinsics.checkNotNullParameter(callback2, "$tmp0");
                callback2.invoke(obj);
                return;
            default:
                Function1 callback3 = this.callback;
                ShareAppActivity.Companion companion = ShareAppActivity.Companion;
                Intrinsics.checkNotNullParameter(callback3, "$tmp0");
                callback3.invoke(obj);
                return;
        }
    }

    /**
     * The callback comes first and kind second, the same order as LambdaObserver's constructor.
     */
    public MultiLambdaObserver(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
