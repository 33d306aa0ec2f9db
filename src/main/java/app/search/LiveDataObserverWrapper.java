/*
 * Adapts a Kotlin Function1 to a LiveData Observer, passing each emitted value straight to the
 * callback.
 */
package app.search;

import androidx.lifecycle.Observer;



import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserverWrapper implements Observer {
    public final /* synthetic */ int type;
    public final /* synthetic */ Function1 callback;

    public LiveDataObserverWrapper(Function1 function1, int type) {
        this.type = type;
        this.callback = function1;
    }

    @Override
    public final void onChanged(Object obj) {
        // Cases 0, 1 and default run the same steps, so the type given to the constructor does not
        // change behaviour. Any value, null included, is forwarded, and only a null callback
        // throws.
        switch (this.type) {
            case 0:
                Function1 function1 = this.callback;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            case 1:
                Function1 function12 = this.callback;
                Intrinsics.checkNotNullParameter(function12, "$tmp0");
                function12.invoke(obj);
                return;
            default:
                Function1 function13 = this.callback;
                Intrinsics.checkNotNullParameter(function13, "$tmp0");
                function13.invoke(obj);
                return;
        }
    }
}
