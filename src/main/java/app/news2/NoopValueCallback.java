package app.news2;

import android.webkit.ValueCallback;

/**
 * Shared callback for results that need no handling.
 */
public final class NoopValueCallback implements ValueCallback {
    public static final NoopValueCallback INSTANCE = new NoopValueCallback();

    @Override
    public final void onReceiveValue(Object text) {
        // The received value is not used
    }
}
