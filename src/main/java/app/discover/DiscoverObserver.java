/*
 * LiveData observer that passes each emitted value to a wrapped Kotlin function. kind picks a
 * switch branch, but all three branches act the same: they check that the function is non-null and
 * invoke it with the value, so any kind, including unknown ones, behaves identically.
 */
package app.discover;

import androidx.lifecycle.Observer;

import app.mycontent.MyContentLikeFragment;
import app.notice2.NoticeListFragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class DiscoverObserver implements Observer<Object> {

    public final int kind;

    public final Function1 function;

    public DiscoverObserver(Function1 function1, int kind) {
        this.kind = kind;
        this.function = function1;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Function1 function1 = this.function;
                // A null function is only caught here, on the first emission and not in the
                // constructor, through a Kotlin NullPointerException naming "$tmp0".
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
