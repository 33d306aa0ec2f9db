/*
 * Wraps a Kotlin single-argument function as an androidx lifecycle Observer, handing it every
 * value the observer receives.
 */
package app.news2;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class LifecycleObserverAdapterAlt implements Observer {
    public final int kind;
    public final Function1 function;

    @Override
    public final void onChanged(Object object) {
        // Each case, default included, makes the same call, so the value reaches function
        // unchanged whatever kind holds.
        switch (this.kind) {
            case 0: {
                Function1 function = this.function;
                function.invoke(object);
                break;
            }
            case 1: {
                Function1 function = this.function;
                function.invoke(object);
                break;
            }
            case 2: {

                Function1 function = this.function;
                function.invoke(object);
                break;
            }
            default: {
                Function1 function = this.function;
                function.invoke(object);
            }
        }

    }

    /**
     * A null function makes the first onChanged call throw NullPointerException.
     */
    public LifecycleObserverAdapterAlt(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }
}
