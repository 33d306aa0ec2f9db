/*
 * Follows Play Core in-app update install progress for MainActivity. When the download has
 * finished, it stops the stored listener and asks the activity to show its install prompt. It does
 * neither when isRapidClick reports a rapid repeat, and then the listener stays registered for
 * later updates.
 */
package app.base;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.telrenia.android.localnews.ui.MainActivity;

import app.util3.NewsViewExtKt;
import kotlin.jvm.internal.Intrinsics;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final MainActivity activity;
    public final AppUpdateManager appManager;

    @Override
    public final void onStateUpdate(InstallState obj) {
        MainActivity activity = this.activity;
        AppUpdateManager appManager = this.appManager;
        InstallState state = (InstallState) obj;
        MainActivity.PushIntentFactory companion = MainActivity.PushIntentFactory;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(appManager, "$appManager");
        // Play Core defines 11 as InstallStatus.DOWNLOADED; every other status is ignored.
        if (state.installStatus() == 11) {
            if (!NewsViewExtKt.isRapidClick()) {
                // The listener kept in activity.pendingNavTag is unregistered first so later
                // updates no longer reach it; when that field is null, unregistering is skipped.
                InstallStateListener re = activity.pendingNavTag;
                if (re != null) {
                    appManager.unregisterListener(re);
                }
                activity.showInstallPushDialog();
            }
        }
    }

    public InstallStateListener(MainActivity activity, AppUpdateManager appManager) {
        this.activity = activity;
        this.appManager = appManager;
    }
}
