/*
 * Turns a raw Kotlin one-argument function into an androidx.lifecycle Observer whose onChanged
 * passes each value through unchanged. Kind 0 and every other kind, negatives included, reach the
 * same function; only the null check differs.
 */
package com.telrenia.android.localnews.model.ext;

import androidx.lifecycle.Observer;

import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class DispatchObserverB implements Observer<Object> {
    // Selects the call site this observer was created for.
    public final int kind;
    public final Function1 function;

    public DispatchObserverB(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                this.function.invoke(value); // here the callback is the source handler itself
                return;
            default:
                Function1 callback = this.function;
                // Null-checks the stored function first, so a null one fails here rather than
                // inside invoke.
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(value);
                return;
        }
    }
}
