/*
 * Turns a Kotlin one-argument function into an androidx lifecycle Observer that passes each
 * changed value on unchanged. kind chooses among cases 0 to 3, and the default covers all other
 * values. Whichever branch runs, the callback is invoked with the same value, so the observer's
 * effect does not depend on kind.
 */
package app.base;

import com.telrenia.android.localnews.ui.MainActivity;
import com.telrenia.android.localnews.ui.settings.PreferenceSettingsActivity;

import app.search.SearchFragment;
import kotlin.jvm.internal.Intrinsics;


public final class CallbackObserverC implements androidx.lifecycle.Observer {
    /**
     * Set once in the constructor, so the observer takes the same branch every time.
     */
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                kotlin.jvm.functions.Function1 callback = this.callback;
                MainActivity.PushIntentFactory companion = MainActivity.PushIntentFactory;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 1:
                kotlin.jvm.functions.Function1 callback2 = this.callback;
                Intrinsics.checkNotNullParameter(callback2, "$tmp0");
                callback2.invoke(obj);
                return;
            case 2:
                // Only this branch skips Intrinsics.checkNotNullParameter, so a null callback
                // fails at the invoke call instead of in the check.
                this.callback.invoke(obj);
                return;
            case 3:
                kotlin.jvm.functions.Function1 callback3 = this.callback;
                int defaultIndex = SearchFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(callback3, "$tmp0");
                callback3.invoke(obj);
                return;
            default:
                kotlin.jvm.functions.Function1 callback4 = this.callback;
                PreferenceSettingsActivity.Companion companion2 = PreferenceSettingsActivity.Companion;
                Intrinsics.checkNotNullParameter(callback4, "$tmp0");
                callback4.invoke(obj);
                return;
        }
    }

    public CallbackObserverC(kotlin.jvm.functions.Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
