package app.settings;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SettingsStore {

    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static volatile MMKV mmkv;
    public static Context appContext;

    public static void init(Context context) {
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        Context applicationContext = context != null ? context.getApplicationContext() : null;
        appContext = applicationContext != null ? applicationContext : context;
        if (TextUtils.isEmpty(MMKV.rootDir)) {
            try {
                MMKV.initialize(appContext);
            } catch (Throwable t) {
                initialized.set(false);
            }
        }
    }

    public static MMKV getMmkv() {
        if (mmkv == null) {
            synchronized (SettingsStore.class) {
                if (mmkv == null) {
                    if (!initialized.get()) {
                        init(appContext);
                    }
                    mmkv = MMKV.defaultMMKV();
                }
            }
        }
        return mmkv;
    }

    public static String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            return getMmkv().decodeString(key);
        } catch (Throwable t) {
            return "";
        }
    }
}
