/*
 * LiveData observer that forwards each value to a wrapped Kotlin function. Every kind value,
 * handled by cases 0 and 1 or by the default branch, runs the same non-null check and then invokes
 * the function with the emitted value.
 */
package app.discover;

import androidx.lifecycle.Observer;

import app.mycontent.MyContentLikeFragment;
import app.notice2.NoticeListFragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class FeedObserver implements Observer<Object> {

    public final int kind;

    public final Function1 function;

    public FeedObserver(Function1 function1, int kind) {
        this.kind = kind;
        this.function = function1;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Function1 function1 = this.function;
                // A null function passed to the constructor fails here, on the first change, with
                // a NullPointerException mentioning "$tmp0".
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            case 1:
                Function1 function12 = this.function;
                Intrinsics.checkNotNullParameter(function12, "$tmp0");
                function12.invoke(obj);
                return;
            default:
                Function1 function13 = this.function;
                Intrinsics.checkNotNullParameter(function13, "$tmp0");
                function13.invoke(obj);
                return;
        }
    }
}
