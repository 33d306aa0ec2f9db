/*
 * Watches the deeplink preference. On each change it hands the new value, with the splash
 * activity's launch intent, to UpEventUtils, then copies the value into MMKV under the activity's
 * deepLinkKey.
 */
package app.splash;

import android.content.SharedPreferences;

import com.telrenia.android.localnews.ui.splash.BaseSplashActivity;
import com.tencent.mmkv.MMKV;

import app.util3.UpEventUtils;

import kotlin.jvm.internal.Intrinsics;

public final class DeeplinkPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final BaseSplashActivity activity;

    public DeeplinkPrefListener(BaseSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        BaseSplashActivity baseSplashActivity = this.activity;
        Intrinsics.checkNotNullParameter(baseSplashActivity, "this$0");
        if (Intrinsics.areEqual("deeplink", key)) {
            // Other keys are ignored. The value is null when the key holds no string; the handler
            // receives that null unchanged, and only the stored copy becomes an empty string.
            String deeplink = preferences.getString(key, null);
            UpEventUtils.INSTANCE.handleGoogleDeepLink(deeplink, baseSplashActivity.getIntent());
            String str = baseSplashActivity.deepLinkKey;
            if (deeplink == null) {
                deeplink = "";
            }
            // Throws if deepLinkKey is null, while a failure inside MMKV is caught and dropped, so
            // the value is simply not stored.
            Intrinsics.checkNotNullParameter(str, "key");
            try {
                MMKV.defaultMMKV().encode(str, deeplink);
            } catch (Exception exception) {
                exception.toString();
            }
        }
    }
}
