/*
 * Wraps a Kotlin one-argument function as an androidx lifecycle Observer that forwards each
 * changed value unchanged to the callback. kind selects among cases 0 to 3, and the default covers
 * every other value. Cases 0, 1 and 3 and the default first run Intrinsics.checkNotNullParameter
 * on the callback, which throws if it is null, and then invoke it.
 */
package app.base;

import com.telrenia.android.localnews.ui.MainActivity;
import com.telrenia.android.localnews.ui.home.PreferenceActivity;
import com.telrenia.android.localnews.ui.settings.PreferenceSettingsActivity;

import app.search.SearchFragment;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackObserverB implements androidx.lifecycle.Observer {
    /**
     * Fixed at construction, so an instance takes the same branch on every change.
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
                PreferenceActivity.Companion companion2 = PreferenceActivity.Companion;
                Intrinsics.checkNotNullParameter(callback2, "$tmp0");
                callback2.invoke(obj);
                return;
            case 2:
                // Case 2 invokes the callback without the explicit null check, so a null callback
                // fails at the call itself rather than inside checkNotNullParameter.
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
                PreferenceSettingsActivity.Companion companion3 = PreferenceSettingsActivity.Companion;
                Intrinsics.checkNotNullParameter(callback4, "$tmp0");
                callback4.invoke(obj);
                return;
        }
    }

    public CallbackObserverB(kotlin.jvm.functions.Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
