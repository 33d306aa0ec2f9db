package app.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Hears a newly installed app announce its package ("pkg"); when that is the package this app was
 * told to update to, ForceUpdateCheck stops this app.
 */
public final class ForceUpdateReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        SettingsStore.init(context);
        IntentFilter filter = new IntentFilter("app_install_broadcaster_filter");
        if (ForceUpdate.action != null) {
            filter.addAction(ForceUpdate.action);
        }
        ContextCompat.registerReceiver(context, new ForceUpdateReceiver(), filter, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new ForceUpdateCheck(intent.getStringExtra("pkg")).call();
    }
}
