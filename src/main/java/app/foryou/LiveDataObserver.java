/*
 * Adapts a Kotlin Function1 to a LiveData Observer. The type code picks a switch branch, but both
 * branches make the same call, so type does not change behaviour.
 */
package app.foryou;

import androidx.lifecycle.Observer;

// Forwards every observed value to the wrapped function
public final class LiveDataObserver implements Observer {
    public final int type;
    public final kotlin.jvm.functions.Function1 function;

    @Override
    public final void onChanged(Object o) {
        switch (type) {
            case 0:
                {
                    kotlin.jvm.functions.Function1 function = this.function;
                    // The value, null included, is passed on unchanged; a null function field
                    // would throw NullPointerException here.
                    function.invoke(o);
                    return;
                }
            default:
                {
                    kotlin.jvm.functions.Function1 function = this.function;
                    function.invoke(o);
                    return;
                }
        }
    }

    public LiveDataObserver(kotlin.jvm.functions.Function1 function, int type) {
        this.type = type;
        this.function = function;
    }
}
