package app.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import java.util.function.Consumer;

public final class ForceUpdate {

    public static String pendingPkg;
    public static String action;
    public static Consumer<String> onKillListener;

    public static boolean isStopped() {
        try {
            return SettingsStore.getMmkv().decodeBool("key_stop_used_app", false);
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean launchSplashAndKill(Activity activity) {
        if (!isStopped()) {
            return false;
        }
        try {
            String pkgName = SettingsStore.getString("key_force_update_pkg");
            String splashClass = SettingsStore.getString("key_splash_class_name");
            Intent intent;
            if (!TextUtils.isEmpty(splashClass)) {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(pkgName, splashClass));
            } else {
                intent = activity.getPackageManager().getLaunchIntentForPackage(pkgName);
            }
            activity.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        activity.finish();
        Process.killProcess(Process.myPid());
        return true;
    }

    public static boolean launchForceUpdatePkg(Context context) {
        String forceUpdate = SettingsStore.getString("key_force_update_pkg");
        if (TextUtils.isEmpty(forceUpdate) || isStopped()) {
            return false;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(forceUpdate);
            if (intent != null) {
                killAppAfterUpdate(forceUpdate);
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public static void killAppAfterUpdate(String packageName) {
        try {
            SettingsStore.getMmkv().encode("key_stop_used_app", true);
        } catch (Throwable t) {
        }
        if (onKillListener != null) {
            onKillListener.accept(packageName);
        }
        Process.killProcess(Process.myPid());
    }

    public static void saveForceUpdateConfig(String packageName, String splashClassName) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = "";
        }
        try {
            SettingsStore.getMmkv().encode("key_force_update_pkg", packageName);
        } catch (Throwable t) {
        }
        if (TextUtils.isEmpty(splashClassName)) {
            splashClassName = "";
        }
        try {
            SettingsStore.getMmkv().encode("key_splash_class_name", splashClassName);
        } catch (Throwable t) {
        }
    }
}
