// Stand-in for FloatingX (FxLog, not on Maven Central): a tagged logger.
package com.petterp.floatingx.util;

import android.util.Log;

public final class FxLog {
    private final String tag;

    public FxLog(String tag) {
        this.tag = tag;
    }

    public void d(String message) {
        Log.d(tag, message);
    }
}
