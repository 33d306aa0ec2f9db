/*
 * Lifecycle Observer that passes each changed value, untyped, to a Kotlin function supplied at
 * construction and discards the function's return value.
 */
package app.settings2;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class AboutActivityObserver implements Observer<Object> {
    public final Function1 callback;

    public AboutActivityObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object value) {
        Function1 callback = this.callback;
        callback.invoke(value);
    }
}
