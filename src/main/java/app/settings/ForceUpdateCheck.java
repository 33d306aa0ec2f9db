package app.settings;

import android.text.TextUtils;

import java.util.concurrent.Callable;

public final class ForceUpdateCheck implements Callable<Object> {

    public final String pkgName;

    public ForceUpdateCheck(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public final Object call() {
        if (!TextUtils.isEmpty(pkgName)) {
            String forceUpdate = SettingsStore.getString("key_force_update_pkg");
            if (pkgName.equals(forceUpdate)) {
                ForceUpdate.killAppAfterUpdate(forceUpdate);
            }
        }
        return null;
    }
}
