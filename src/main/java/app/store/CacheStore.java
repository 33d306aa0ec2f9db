/*
 * Static key-value cache over MMKV's default instance that stores objects as JSON strings through
 * the shared Gson instance. Every access first initializes MMKV lazily, using the context saved by
 * init. Read and write exceptions are swallowed, so callers see null, an empty string, or a silent
 * no-op instead of an error.
 */
package app.store;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;

import db.GsonHolder;

public final class CacheStore {

    /**
     * Atomic so getMmkv can check it without taking init's lock; init checks it again under the
     * lock.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static Context appContext;

    /**
     * Returns null if reading or parsing throws; the JSON text comes from getString, which itself
     * yields "" on a read failure.
     */
    public static <T> T getCachedObject(String key, Class<T> clazz) {
        try {
            String json = getString(key);
            return GsonHolder.getInstance().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    public static MMKV getMmkv() {
        if (!initialized.get()) {
            // Uses the context saved by an earlier init; if init never ran, appContext is still
            // null and that null is what gets passed on.
            init(appContext);
        }
        return MMKV.defaultMMKV();
    }

    public static synchronized void init(Context context) {
        // The lock lets only one caller perform setup, and the flag is set once setup completes. The application context is stored when
        // available, so the saved context outlives any activity passed in.
        if (!initialized.get()) {
            Context applicationContext = context != null ? context.getApplicationContext() : null;
            appContext = applicationContext != null ? applicationContext : context;
            try {
                MMKV.initialize(appContext);
                initialized.set(true);
            } catch (Throwable th) {
                // Allow a later call to retry the initialization
                initialized.set(false);
            }
        }
    }

    public static <T> void putObject(String key, T data) {
        try {
            if (data == null) {
                // A null object deletes the key, so a later read finds no stored string.
                getMmkv().removeValueForKey(key);
            } else {
                putString(key, GsonHolder.getInstance().toJson(data));
            }
        } catch (Exception e) {
        }
    }

    public static String getString(String key) {
        try {
            String data = getMmkv().decodeString(key);
            return data;
        } catch (Exception e) {
            return "";
        }
    }

    public static void putString(String key, String data) {
        try {
            getMmkv().encode(key, data);
        } catch (Exception e) {
        }
    }
}
