/*
 * Connects a stored Kotlin one-argument function to the androidx.lifecycle Observer interface, so
 * each value onChanged receives goes to that function unchanged. Kinds 0, 1 and 2 each have a
 * case, and any other kind, for instance 3 or 10, runs the default. Every branch calls the same
 * function once and returns, so the outcome differs by kind only in whether the function is
 * null-checked first.
 */
package com.telrenia.android.localnews.model.ext;

import androidx.lifecycle.Observer;

import com.telrenia.android.localnews.ui.comment.RepliesListActivity;
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity;
import com.telrenia.android.localnews.ui.news.search.SearchActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class DispatchObserverK implements Observer<Object> {
    // Selects the call site this observer was created for.
    public final int kind;
    public final Function1 function;

    public DispatchObserverK(Function1 function, int kind) {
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
                Function1 repliesCallback = this.function;
                // Explicit null check on the callback, which case 0 omits.
                Intrinsics.checkNotNullParameter(repliesCallback, "$tmp0");
                repliesCallback.invoke(value);
                return;
            case 2:
                Function1 weatherCallback = this.function;
                Intrinsics.checkNotNullParameter(weatherCallback, "$tmp0");
                weatherCallback.invoke(value);
                return;
            default:
                Function1 searchCallback = this.function;
                Intrinsics.checkNotNullParameter(searchCallback, "$tmp0");
                searchCallback.invoke(value);
                return;
        }
    }
}
