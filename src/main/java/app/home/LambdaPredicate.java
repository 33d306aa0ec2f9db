/*
 * Wraps a Kotlin one-argument function that returns a Boolean as a java.util.function.Predicate;
 * test forwards the object to the function and unboxes its result.
 */
package app.home;

import app.notice2.NoticeListFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.function.Predicate;

public final class LambdaPredicate implements Predicate {
    public final int kind;
    public final Function1 callback;

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                Function1 callback = this.callback;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                // The cast requires the callback to return a Boolean: another result type throws
                // ClassCastException, and a null result throws NullPointerException on unboxing.
                return ((Boolean) callback.invoke(obj)).booleanValue();
            default:
                Function1 callback2 = this.callback;
                Intrinsics.checkNotNullParameter(callback2, "$tmp0");
                return ((Boolean) callback2.invoke(obj)).booleanValue();
        }
    }

    public LambdaPredicate(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
