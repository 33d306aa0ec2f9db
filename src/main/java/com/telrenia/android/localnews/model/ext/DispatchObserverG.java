/*
 * Forwards every value this androidx.lifecycle Observer gets to one stored Kotlin function. Kind 0
 * invokes it directly, while kind 1 and any other kind, for example 2 or -5, first read a static
 * field of another class and then null-check the function; the value itself reaches the callback
 * unchanged in every branch.
 */
package com.telrenia.android.localnews.model.ext;

import androidx.lifecycle.Observer;

import com.telrenia.android.localnews.ui.post.PostActivity;
import com.telrenia.android.localnews.ui.splash.BaseSplashActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class DispatchObserverG implements Observer<Object> {
    // Selects the call site this observer was created for.
    public final int kind;
    public final Function1 function;

    /**
     * Stores both arguments without checks; a null function is only detected when onChanged runs.
     */
    public DispatchObserverG(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                this.function.invoke(value); // here the callback is the source handler itself
                return;
            case 1:
                Function1 postCallback = this.function;
                PostActivity.Launcher postLauncher = PostActivity.companion;
                Intrinsics.checkNotNullParameter(postCallback, "$tmp0");
                postCallback.invoke(value);
                return;
            default:
                Function1 splashCallback = this.function;
                int splashZero = BaseSplashActivity.ZERO;
                Intrinsics.checkNotNullParameter(splashCallback, "$tmp0");
                splashCallback.invoke(value);
                return;
        }
    }
}
