/*
 * LiveData observer that forwards every value to a wrapped Kotlin function, throwing
 * NullPointerException from the Kotlin null check if that function is null.
 */
package app.livedata;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackObserver implements Observer {

    public final Function1 function;

    public CallbackObserver(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void onChanged(Object obj) {
        Function1 function1 = this.function;
        int defaultInt = TopicFragment.DEFAULT_INT;
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }
}
