package app.items;

import android.content.Context;

import java.util.concurrent.Callable;

import vf.j_2;

public final class CacheDirProvider implements Callable {
    public static final CacheDirProvider INSTANCE = new CacheDirProvider();

    @Override
    public final Object call() {
        Context context = AiSummaryFeedbackSheet.applicationContext;
        if (context != null) {
            return context.getCacheDir();
        }
        // With no application context set, j_2.m runs and `throw null` raises
        // NullPointerException.
        j_2.m("applicationContext");
        throw null;
    }
}
