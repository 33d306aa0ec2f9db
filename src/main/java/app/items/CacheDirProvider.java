/*
 * Hands out the application cache directory as a Callable result, reading the application context
 * that must already be stored in the static field on AiSummaryFeedbackSheet.
 */
package app.items;

import android.content.Context;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class CacheDirProvider implements Callable {
    public static final CacheDirProvider INSTANCE = new CacheDirProvider();

    @Override
    public final Object call() {
        Context context = AiSummaryFeedbackSheet.applicationContext;
        if (context != null) {
            // The context is read at each call, so the result follows the field's current value.
            return context.getCacheDir();
        }
        // With no application context set, Intrinsics.throwUninitializedPropertyAccessException runs and
        // `throw null` raises NullPointerException.
        Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
        throw null;
    }
}
