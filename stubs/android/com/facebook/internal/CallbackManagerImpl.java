// Stand-in for the Facebook SDK (CallbackManagerImpl): activity results by request code, to the
// instance's callbacks first and then to the static ones.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    private static final Map<Integer, Callback> staticCallbacks = new HashMap<>();
    public final Map<Integer, Callback> callbacks = new HashMap<>();

    public static synchronized void registerStaticCallback(int requestCode, Callback callback) {
        if (!staticCallbacks.containsKey(requestCode)) staticCallbacks.put(requestCode, callback);
    }

    private static synchronized Callback staticCallback(int requestCode) {
        return staticCallbacks.get(requestCode);
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback != null) return callback.onActivityResult(resultCode, data);
        Callback fallback = staticCallback(requestCode);
        return fallback != null && fallback.onActivityResult(resultCode, data);
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public enum RequestCodeOffset {
        Login(0),
        Share(1),
        Message(2);

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        public int toRequestCode() {
            return FacebookSdk.getCallbackRequestCodeOffset() + offset;
        }
    }
}
