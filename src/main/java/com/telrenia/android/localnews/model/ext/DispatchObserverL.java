/*
 * Forwards each value delivered to this androidx.lifecycle Observer to one stored Kotlin function,
 * choosing among six switch branches by the kind fixed at construction. Kinds 0 through 4 match
 * exactly, and any other value, such as 5 or -1, takes the default. Kinds 1 and 4 first read a
 * static value from another class, and every branch except kind 0 null-checks the function; all
 * then invoke it with the unchanged value.
 */
package com.telrenia.android.localnews.model.ext;

import androidx.lifecycle.Observer;

import app.newsdetail.NewsContentHtmlFragment;

import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity;
import com.telrenia.android.localnews.ui.splash.NewGuideLocationActivity;

import app.home.HomeFragment;

import app.foryou.TopNewsFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class DispatchObserverL implements Observer<Object> {
    // Selects the call site this observer was created for.
    public final int kind;
    /**
     * Raw Function1 shared by all six branches; the constructor accepts null, which only fails
     * once onChanged runs.
     */
    public final Function1 function;

    public DispatchObserverL(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        // Each case returns, so adding a case without return would fall through into the next one.
        switch (this.kind) {
            case 0:
                this.function.invoke(value); // here the callback is the source handler itself
                return;
            case 1:
                Function1 homeCallback = this.function;
                int initialIndex = HomeFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(homeCallback, "$tmp0");
                homeCallback.invoke(value);
                return;
            case 2:
                Function1 topNewsCallback = this.function;
                Intrinsics.checkNotNullParameter(topNewsCallback, "$tmp0");
                topNewsCallback.invoke(value);
                return;
            case 3:
                Function1 weatherCallback = this.function;
                Intrinsics.checkNotNullParameter(weatherCallback, "$tmp0");
                weatherCallback.invoke(value);
                return;
            case 4:
                Function1 htmlCallback = this.function;
                int defaultPosition = NewsContentHtmlFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(htmlCallback, "$tmp0");
                htmlCallback.invoke(value);
                return;
            default:
                Function1 guideCallback = this.function;
                Intrinsics.checkNotNullParameter(guideCallback, "$tmp0");
                guideCallback.invoke(value);
                return;
        }
    }
}
