/*
 * Bolts continuation that ignores the finished task, runs the stored no-argument function and
 * returns Unit as the continuation's result.
 */
package app.util3;

import kotlin.jvm.internal.Intrinsics;

public final class OnEndAction implements bolts.Continuation<Void, Object> {
    public final kotlin.jvm.functions.Function0 onEnd;

    public OnEndAction(kotlin.jvm.functions.Function0 onEnd) {
        this.onEnd = onEnd;
    }

    @Override
    public final Object then(bolts.Task<Void> value) {
        kotlin.jvm.functions.Function0 function0 = this.onEnd;
        Intrinsics.checkNotNullParameter(function0, "$onEnd");
        function0.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
