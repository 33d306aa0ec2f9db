/*
 * Bridges a stored Kotlin one-argument function to the androidx.lifecycle Observer callback,
 * handing each changed value to it unmodified. The kind set in the constructor selects among four
 * branches, 0, 1 and 2 by exact match and every other value by default, and all of them invoke the
 * same function.
 */
package com.telrenia.android.localnews.model.ext;

import androidx.lifecycle.Observer;

import app.newsdetail.NewsContentFragment;

import app.home.MeFragment;

import app.foryou.ForYouFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class DispatchObserverF implements Observer<Object> {
    // Selects the call site this observer was created for.
    public final int kind;
    public final Function1 function;

    public DispatchObserverF(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        // The value is forwarded whatever kind is; kind only decides whether the explicit null
        // check runs first.
        switch (this.kind) {
            case 0:
                this.function.invoke(value); // here the callback is the source handler itself
                return;
            case 1:
                Function1 meCallback = this.function;
                Intrinsics.checkNotNullParameter(meCallback, "$tmp0");
                meCallback.invoke(value);
                return;
            case 2:
                Function1 forYouCallback = this.function;
                Intrinsics.checkNotNullParameter(forYouCallback, "$tmp0");
                forYouCallback.invoke(value);
                return;
            default:
                Function1 contentCallback = this.function;
                // Reads a static field of that fragment before the null check; the value read is
                // not passed to the callback.
                int defaultPosition = NewsContentFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(contentCallback, "$tmp0");
                contentCallback.invoke(value);
                return;
        }
    }
}
